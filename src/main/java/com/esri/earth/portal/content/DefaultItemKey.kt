package com.esri.earth.portal.content

// Default content type for lazy list items: no type for any item
object DefaultItemKey : (Any?) -> Any? {
    /**
     * The item is ignored, and every input, including null, maps to null.
     */
    override fun invoke(item: Any?): Any? = null
}
