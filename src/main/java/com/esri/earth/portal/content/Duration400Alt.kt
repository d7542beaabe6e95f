/*
 * Same mapping as Duration400: every Int argument yields 400.
 */
package com.esri.earth.portal.content

internal object Duration400Alt : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return 400
    }
}
