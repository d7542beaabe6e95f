/*
 * Maps any Int argument to the constant 800, ignoring the input.
 */
package com.esri.earth.portal.content

internal object Duration800 : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return 800
    }
}
