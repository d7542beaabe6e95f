/*
 * A callback that does nothing, for places needing a function.
 */
package com.esri.earth.layer.ui

internal object TOCSubLayerNoOpThird: () -> Unit {
    override fun invoke() {}
}
