/*
 * Hosts a full-size GL surface and, once an ARCore session is assigned, builds one camera-feed
 * renderer that draws onto it. Assigning the session triggers renderer creation, so the three
 * callbacks must be set first. Touches on the surface are passed to the renderer. The surface
 * wrapper and the renderer are both registered as lifecycle observers of the hosting activity so
 * they follow its pause and resume, and onDestroy removes them again.
 */
package com.esri.earth.ar.internal

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.esri.earth.ar.internal.render.CameraFeedRenderer
import com.esri.earth.ar.internal.render.SurfaceDrawHandler
import com.google.ar.core.Frame
import com.google.ar.core.HitResult
import com.google.ar.core.Session

class ARSceneRenderView(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet), DefaultLifecycleObserver {

    lateinit var glSurfaceViewWrapper: GLSurfaceViewWrapper
    lateinit var activity: ComponentActivity
    private var cameraFeedRenderer: CameraFeedRenderer? = null
    /**
     * Handed to the renderer once, when it is built; reassigning this or the other two callbacks
     * later does not reach an existing renderer.
     */
    var onFrame: ((Frame, Int) -> Unit)? = null
    var onTapWithHitResult: ((HitResult) -> Unit)? = null
    var onFirstPlaneDetected: (() -> Unit)? = null
    /**
     * Only the first non-null assignment builds a renderer; later sessions are stored here, but
     * the renderer keeps the session it was built with. Assigning null just clears the field.
     */
    var session: Session? = null
        set(value) {
            field = value
            if (value != null) initRenderer(value)
        }

    init {
        // The context must be a ComponentActivity; any other context makes this cast throw during
        // construction.
        activity = context as ComponentActivity

        initialize()
    }

    fun initialize() {
        glSurfaceViewWrapper = GLSurfaceViewWrapper(activity)
        addView(glSurfaceViewWrapper.glSurfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // Returning true consumes every touch; touches that arrive before a renderer exists are
        // dropped.
        glSurfaceViewWrapper.glSurfaceView.setOnTouchListener { _, event ->
            cameraFeedRenderer?.onClick(event)
            true
        }
    }

    private fun initRenderer(session: Session) {
        // Stops a second renderer from being built and its observers from being registered twice.
        if (cameraFeedRenderer != null) return
        else if (onFrame == null || onTapWithHitResult == null || onFirstPlaneDetected == null) {
            throw IllegalStateException("set onFrame, onTapWithHitResult, onFirstPlaneDetected")
        }

        val renderer = CameraFeedRenderer(
            activity, session, activity.assets,
            onFrame!!, onTapWithHitResult!!, onFirstPlaneDetected!!
        )
        with(renderer) {
            surfaceDrawHandler = SurfaceDrawHandler(glSurfaceViewWrapper.glSurfaceView, renderer)
            // Copied once here, so toggling visualizePlanes later is not forwarded by this view.
            visualizePlanes = this@ARSceneRenderView.visualizePlanes
        }
        cameraFeedRenderer = renderer
        if (context is ComponentActivity) {
            (context as ComponentActivity).lifecycle.addObserver(glSurfaceViewWrapper)
            (context as ComponentActivity).lifecycle.addObserver(cameraFeedRenderer!!)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (context is ComponentActivity) {
            // If no renderer was built, cameraFeedRenderer!! throws after the surface wrapper has
            // already been removed; the exception is only printed.
            try {
                (context as ComponentActivity).lifecycle.removeObserver(glSurfaceViewWrapper)
                (context as ComponentActivity).lifecycle.removeObserver(cameraFeedRenderer!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    var visualizePlanes: Boolean = true

}
