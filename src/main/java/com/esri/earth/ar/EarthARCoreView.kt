/*
 * Shows a camera feed drawn with OpenGL beneath a scene view, both filling the frame. The hosting
 * activity's lifecycle drives the ARCore session wrapper through an observer. Sessions emitted by
 * the wrapper are collected on the activity's lifecycle scope and given to the renderer. Each
 * rendered frame turns the camera pose into a matrix that callers can read.
 */
package com.esri.earth.ar

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.sytenix.mapping.view.SceneView
import com.sytenix.mapping.view.TransformationMatrix
import com.esri.earth.ar.internal.ARSceneRenderView
import com.esri.earth.ar.internal.ArSessionWrapper
import com.google.ar.core.Pose
import kotlinx.coroutines.launch

private const val CAMERA_PERMISSION_CODE = 0
private const val CAMERA_PERMISSION = Manifest.permission.CAMERA
private const val LOCATION_PERMISSION_CODE = 1
private const val LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION

/**
 * ARCore stores the rotation quaternion as x, y, z, w, and that order is passed straight through;
 * the float components are widened to double.
 */
private val Pose.transformationMatrix: TransformationMatrix get() = TransformationMatrix.createWithQuaternionAndTranslation(
rotationQuaternion[0].toDouble(), rotationQuaternion[1].toDouble(),
rotationQuaternion[2].toDouble(), rotationQuaternion[3].toDouble(),
translation[0].toDouble(), translation[1].toDouble(), translation[2].toDouble()
)

/**
 * The camera feed drawn with OpenGL (ARSceneRenderView) under the scene (SceneView). The activity's
 * lifecycle creates, pauses and closes the ARCore session; each new session goes to the renderer.
 */
class EarthARCoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val arSceneRenderView: ARSceneRenderView? = ARSceneRenderView(context, null)
    val sceneView: SceneView = SceneView(context)
    private val sessionWrapper = ArSessionWrapper(context.applicationContext)

    /** The device camera's pose of the last frame, as the scene takes it. */
    var cameraTransformationMatrix: TransformationMatrix? = null
        private set

    init {
        // Later children draw on top, so adding the renderer first keeps the scene view above the
        // camera feed.
        addView(arSceneRenderView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(sceneView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Stays null until the first frame arrives, then is replaced on every frame.
        arSceneRenderView!!.onFrame = { frame, _ -> cameraTransformationMatrix = frame.camera.pose.transformationMatrix }
        arSceneRenderView.onTapWithHitResult = { }
        arSceneRenderView.onFirstPlaneDetected = { }
        // The cast fails unless the view is created with a ComponentActivity context.
        val activity = context as ComponentActivity
        activity.lifecycle.addObserver(sessionWrapper)
        // Collection ends when the activity is destroyed and its lifecycle scope is cancelled.
        activity.lifecycleScope.launch {
            sessionWrapper.session.collect { arSceneRenderView.session = it }
        }
    }
}
