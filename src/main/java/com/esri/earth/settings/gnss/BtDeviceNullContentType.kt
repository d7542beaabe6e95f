package com.esri.earth.settings.gnss

// Default content type for device list items: none.
object BtDeviceNullContentType : Function1<GNSSProviderDevice, Nothing?> {
    /**
     * Every device item shares the null content type, so all count as one kind.
     */
    override fun invoke(item: GNSSProviderDevice): Nothing? {
        return null
    }
}
