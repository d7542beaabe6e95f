/*
 * Keeps Compose state for underground viewing and applies it to the scene held by
 * SceneViewManager. switchMode records the on or off state and switches the base surface
 * navigation constraint, and changeTransparency turns groundTransparency into base surface
 * opacity.
 */
package com.esri.earth.underground

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.sytenix.mapping.NavigationConstraint
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.toolkit.framework.viewmodel.BaseViewModel

/**
 * ViewModel for underground viewing
 */
class UndergroundViewModel : BaseViewModel() {

    internal val groundTransparency: MutableState<Float> = mutableStateOf(0f)
    internal val undergroundState: MutableState<Boolean> = mutableStateOf(false)
    internal var defaultSceneStateCache = false
    internal var defaultSceneTransCache = 0f

    /**
     * Control the switch event for underground viewing
     */
    internal fun switchMode(isOpen: Boolean) {
        val sceneView = SceneViewManager.instance.sceneView
        undergroundState.value = isOpen
        if (isOpen) {
            // None lets the camera go below the ground surface, and closing the mode restores
            // StayAbove.
            sceneView.scene?.baseSurface?.navigationConstraint = NavigationConstraint.None
        } else {
            sceneView.scene?.baseSurface?.navigationConstraint = NavigationConstraint.StayAbove
        }
    }

    /**
     * Control the ground opacity
     */
    internal fun changeTransparency() {
        val sceneView = SceneViewManager.instance.sceneView
        // Opacity is the inverse of the stored transparency, so 0.3 gives 0.7. Set
        // groundTransparency before calling this. Nothing happens while the scene or its base
        // surface is null.
        sceneView.scene?.baseSurface?.opacity = 1 - groundTransparency.value
    }

}
