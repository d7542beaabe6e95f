/*
 * Does nothing when invoked; it serves as an empty callback.
 */
package com.esri.earth.layer.ui

internal object TOCSubLayerNoOpFirst: () -> Unit {
    override fun invoke() {}
}
