/*
 * Reacts to the outcome of a scene replacement. On success it updates flags on the shared main
 * view model and finishes the activity. On failure it shows an alert.
 */
package com.esri.earth.scene.ui

import com.sytenix.mapping.ArcGISScene
import com.sytenix.mapping.view.SceneViewTilingScheme
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.toolkit.utils.PackTools
import com.esri.resources.R

internal class ReplaceSceneResultHandler(private val activity: SceneActivity, private val scene: ArcGISScene) :
    (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            // Hides the add-data menu and shows the main content and toc before finishing, so the
            // screen underneath is in that state when this activity closes.
            mainViewModelThreadLocal.get().addDataMenuVisitableState.value = false
            mainViewModelThreadLocal.get().mainContentVisible.value = true
            mainViewModelThreadLocal.get().tocVisible.value = true
            activity.finish()
        } else {
            // A scene whose tiling scheme is not WebMercator gets the string_error_wrong_sr
            // message, and a WebMercator scene gets the generic failed_to_load message.
            if (scene.sceneViewTilingScheme != SceneViewTilingScheme.WebMercator) {
                PackTools.showAlert(activity, activity.getString(R.string.string_error_wrong_sr))
            } else {
                PackTools.showAlert(activity, activity.getString(R.string.failed_to_load))
            }
        }
    }
}
