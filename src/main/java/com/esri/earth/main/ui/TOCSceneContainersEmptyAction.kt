/*
 * A no-op callback: calling it does nothing and returns Unit.
 */
package com.esri.earth.main.ui

// --- SCENE CONTAINERS ---
class TOCSceneContainersEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
