/*
 * Maps a list index to its device's content type through the given function.
 */
package com.esri.earth.settings.gnss

class BtDeviceItemContentType(
    private val contentType: (item: Any) -> Any,
    private val items: List<GNSSProviderDevice>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return contentType(items[index])
    }
}
