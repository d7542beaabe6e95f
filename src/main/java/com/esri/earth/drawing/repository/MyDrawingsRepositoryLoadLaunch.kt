/*
 * Runs the drawings load on the IO dispatcher, and load returns only after that work has finished.
 */
package com.esri.earth.drawing.repository

import androidx.activity.ComponentActivity
import com.sytenix.mapping.view.SceneView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun MyDrawingsRepository.load(
    sceneView: SceneView,
    activity: ComponentActivity
) = coroutineScope {
    launch(Dispatchers.IO) {
        // NonCancellable lets a load that has started run to the end, even if the caller is
        // cancelled.
        withContext(NonCancellable) {
            loadMyDrawingsBlock(sceneView, activity)
        }
    }
}
