/*
 * Singleton zero-argument callback that returns without doing anything when invoked.
 */
package com.esri.earth.layer.ui

object TOCEmptyContainerNoOp : Function0<Unit> {
    override fun invoke() {
        // intentionally blank
    }
}
