/*
 * Content-type function that returns null for every item, so no content type is assigned.
 */
package com.esri.earth.main.ui

object BasemapListNoContentType : Function1<@ParameterName(name = "index") Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
