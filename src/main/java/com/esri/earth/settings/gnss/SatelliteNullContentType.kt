package com.esri.earth.settings.gnss

// Default content type for satellite list items: none.
object SatelliteNullContentType : Function1<Satellite, Nothing?> {
    /**
     * Every satellite item shares the null content type, so all count as one kind.
     */
    override fun invoke(item: Satellite): Nothing? {
        return null
    }
}
