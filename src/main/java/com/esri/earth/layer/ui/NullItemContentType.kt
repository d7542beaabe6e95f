/*
 * Content-type function that returns null for any item, so every item gets the same type.
 */
package com.esri.earth.layer.ui

object NullItemContentType : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
