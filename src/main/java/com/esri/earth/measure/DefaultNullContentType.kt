package com.esri.earth.measure

/**
 * Default content type provider that returns `null` for all items.
 *
 * Used when no specific content type mapping is required.
 */
object DefaultNullContentType : (Any?) -> Nothing? {
    /**
     * Nothing? admits only null, so every item gets the same null content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
