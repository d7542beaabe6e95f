/*
 * Content type function that ignores its argument and always returns null.
 */
package com.esri.earth.measure

object MeasureLocationInfoNullType : (Any?) -> Nothing? {
    override fun invoke(t: Any?): Nothing? {
        return null
    }

}
