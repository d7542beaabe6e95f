/*
 * Wraps the supplied onMore callback in a callable object, so each call runs it once.
 */
package com.esri.earth.main.ui

class TOCBasemapMoreAction(
    private val onMore: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onMore()
    }
}
