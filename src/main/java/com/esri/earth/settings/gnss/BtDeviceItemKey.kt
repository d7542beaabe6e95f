/*
 * Maps a list index to a lazy-list key computed from that device.
 */
package com.esri.earth.settings.gnss

class BtDeviceItemKey(
    private val key:  (item: Any) -> Any,
    private val items: List<GNSSProviderDevice>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
