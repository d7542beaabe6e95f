/*
 * Gives screens the one SceneView held by the process-wide SceneViewManager, creating it on demand
 * in the view model's scope.
 */
package com.esri.earth.sceneview

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.sytenix.mapping.ArcGISScene
import com.sytenix.mapping.view.SceneView
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class SceneViewViewModel(val context: Context) : BaseViewModel() {

    fun initSceneView(scene: ArcGISScene? = null) {
        if (!SceneViewManager.instance.isCurrentSceneViewUseful()) {
            viewModelScope.launch {
                SceneViewManager.instance.loadSceneView(context)
            }
        }
    }

    /**
     * Reads the manager on each access and throws while no view has been loaded.
     */
    val sceneView: SceneView
        get() = SceneViewManager.instance.sceneView

}
