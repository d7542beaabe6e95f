/*
 * Runs a gesture tutorial over the shared scene view by moving onDragStepFlow through scroll,
 * scale, double tap, two-pointer pitch and finish. Three coroutines each collect one scene-view
 * event stream, and each acts only when the flow holds its step. currentZ and currentPitch carry
 * the camera value captured at one step into the check made by the next. On finish it shows the
 * gallery dialog, stores a preference, and returns to the scroll step.
 */
package com.esri.earth.guid

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.esri.earth.main.showGalleryIntroduceDialog
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.io.PrefUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.abs

class GuidDragViewModel(val context: Activity) : BaseViewModel() {
    /**
     * startGuidDrag returns at once while this is false.
     */
    private val isStart = mutableStateOf(true)
    var onDragStepFlow = MutableStateFlow<DragStep>(DragStep.OnScroll)
    /**
     * Camera height captured when scrolling is done; the scale step measures against it.
     */
    var currentZ = 0.0
    /**
     * Camera pitch captured when scaling is done; the pitch step measures against it.
     */
    var currentPitch = 0.0

    override fun onCleared() {
        super.onCleared()
    }


    // Steps through the guide: scroll -> scale -> double tap -> two-pointer pitch -> finish
    fun startGuidDrag() {
        if (!isStart.value) return
        val sceneView = SceneViewManager.getInstance().sceneView
        viewModelScope.launch {
            // Pans during the first 500 ms after the call are not observed.
            delay(500)
            sceneView.onPan?.collect {pan ->
                if (onDragStepFlow.value != DragStep.OnScroll) return@collect
                // A pan with motion x 12 passes the 10 threshold, while 8 on both axes does not.
                if (abs(pan.motion.x) > SCROLL_DISTANCE || abs(pan.motion.y) > SCROLL_DISTANCE) {
                    currentZ = sceneView.currentViewpointCamera.location.z!!
                    onDragStepFlow.emit(DragStep.OnScale)
                }
            }
        }

        viewModelScope.launch {
            delay(500)
            sceneView.viewpointChanged.collect {
                if (onDragStepFlow.value == DragStep.OnScale) {
                    val targetZ = sceneView.currentViewpointCamera.location.z!!
                    // Starting from z 20000, zooming to 11000 changes z by 9000, which is over
                    // 8000, so the step advances.
                    if (abs(targetZ - currentZ) > SCALE_DISTANCE) {
                        currentPitch = sceneView.currentViewpointCamera.pitch
                        onDragStepFlow.emit(DragStep.OnDoubleTap)
                    }
                }
                if (onDragStepFlow.value == DragStep.OnTwoPointerPitch) {
                    val targetPitch = sceneView.currentViewpointCamera.pitch
                    if (abs(targetPitch - currentPitch) > PTICH_DISTANCE) {
                        onDragStepFlow.emit(DragStep.OnFinish)
                        // Runs on the main thread; context must be a ComponentActivity or the cast
                        // throws.
                        viewModelScope.launch(Dispatchers.Main) {
                            showGalleryIntroduceDialog(context as ComponentActivity)
                            PrefUtils.setString(
                                context,
                                "hadIntroduceLaunchedForEarthKotlin2.0.0",
                                "hadIntroduceLaunchedForEarthKotlin2.0.0"
                            )
                        }
                        delay(500)
                        // After the finish, the tutorial returns to its first step.
                        onDragStepFlow.emit(DragStep.OnScroll)
                    }
                }
            }
        }

        viewModelScope.launch {
            // collectLatest cancels a pending delay when a new tap arrives, so the step advances
            // 500 ms after the last tap.
            sceneView.onDoubleTap.collectLatest {
                if (onDragStepFlow.value != DragStep.OnDoubleTap) return@collectLatest
                delay(500)
                onDragStepFlow.emit(DragStep.OnTwoPointerPitch)
            }
        }
    }

}
