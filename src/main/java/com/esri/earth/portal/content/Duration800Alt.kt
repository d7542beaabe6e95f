/*
 * Same mapping as Duration800: every Int argument yields 800.
 */
package com.esri.earth.portal.content

internal object Duration800Alt : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return 800
    }
}
