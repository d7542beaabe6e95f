/*
 * A no-op callback: calling it does nothing and returns Unit.
 */
package com.esri.earth.main.ui

// --- BASEMAP ---
class TOCBasemapEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
