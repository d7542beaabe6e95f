/*
 * Maps any index to a fixed width of 400 and ignores the index.
 */
package com.esri.earth.portal.ui

object LoginEntranceFixedWidth : Function1<Int, Int> {
    override fun invoke(index: Int): Int {
        return 400
    }
}
