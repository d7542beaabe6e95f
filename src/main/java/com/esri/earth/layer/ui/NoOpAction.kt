/*
 * Shared zero-argument callback whose invoke has an empty body.
 */
package com.esri.earth.layer.ui

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
