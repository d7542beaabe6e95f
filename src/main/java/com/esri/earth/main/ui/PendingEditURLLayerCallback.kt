/*
 * Singleton Boolean callback handed to pendingEditURLLayer; its body runs no code.
 */
package com.esri.earth.main.ui

object PendingEditURLLayerCallback: (Boolean) -> Unit {
    override fun invoke(it: Boolean) {

    }

}
