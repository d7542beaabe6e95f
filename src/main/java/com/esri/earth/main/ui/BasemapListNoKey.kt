/*
 * Key function that returns null for every item, so no explicit key is supplied.
 */
package com.esri.earth.main.ui

object BasemapListNoKey : Function1<@ParameterName(name = "index") Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
