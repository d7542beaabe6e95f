package com.esri.earth.tracks

// Default content type for a grid item: none
object TrackRouteDefaultKey: (Any?) -> Nothing? {
    /**
     * Ignores the item; returning null gives every item the same content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }

}
