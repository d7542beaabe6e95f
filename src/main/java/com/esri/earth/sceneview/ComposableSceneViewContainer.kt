/*
 * Shows one shared SceneView in Compose. View models come from the current ViewModelStoreOwner,
 * and scene and view setup start on each composition. AndroidView's factory then ties the view to
 * the host lifecycle, starts identify results, hides the attribution bar and sets the scene if it
 * is usable.
 */
package com.esri.earth.sceneview

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.identify.viewmodel.IdentifyViewModel
import com.esri.earth.scene.viewmodel.SceneViewModel
import com.esri.toolkit.framework.viewmodel.BaseViewModel

@Composable
fun ComposableSceneViewContainer(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val viewModelStoreOwner = LocalViewModelStoreOwner.current

    // If there is no ViewModelStoreOwner, let yields null and the cast to a non-null type throws.
    val sceneViewModel = viewModelStoreOwner?.let {
        BaseViewModel.createViewModel(
            it,
            SceneViewModel::class.java
        )
    } as SceneViewModel
    val sceneViewViewModel: SceneViewViewModel =
        viewModelStoreOwner?.let {
            BaseViewModel.createViewModelWithParameter(
                it,
                SceneViewViewModel(context)
            )
        } as SceneViewViewModel

    // These run on every recomposition; initSceneView only starts a load when no view exists yet.
    sceneViewViewModel.initSceneView()
    sceneViewModel.initDefaultScene()

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    AndroidView(factory = {
        val sceneView = sceneViewViewModel.sceneView
        lifecycle.addObserver(sceneView)
        // 初始化identify事件lintener
        val identifyViewModel = viewModelStoreOwner?.let {
            BaseViewModel.createViewModelWithParameter(
                it,
                IdentifyViewModel(context as Activity)
            )
        } as IdentifyViewModel
        identifyViewModel.identifyResult()


        sceneView.setAttributionBarVisible(false)
        if (sceneViewModel.isSceneUseful.value)
            sceneView.scene = sceneViewModel.scene
        sceneView
    }, modifier = modifier.fillMaxSize())
}
