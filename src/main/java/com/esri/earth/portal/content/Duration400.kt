/*
 * Maps any Int argument to the constant 400, ignoring the input.
 */
package com.esri.earth.portal.content

internal object Duration400 : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return 400
    }
}
