/*
 * Asks the scene view model to replace the current scene with this one, tagged
 * SceneTypeSource.MSPKScene, and hands the success flag to ReplaceSceneResultHandler.
 */
package com.esri.earth.scene.ui

import com.sytenix.mapping.ArcGISScene
import com.esri.earth.scene.SceneTypeSource

internal class ReplaceSceneAction(private val activity: SceneActivity, private val scene: ArcGISScene) : () -> Unit {
    override fun invoke() {
        activity.sceneViewModel.replaceScene(scene, SceneTypeSource.MSPKScene) {
            ReplaceSceneResultHandler(activity, scene).invoke(it)
        }
    }
}
