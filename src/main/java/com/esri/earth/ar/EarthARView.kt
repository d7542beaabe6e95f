package com.esri.earth.ar

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.sytenix.mapping.view.Camera
import com.sytenix.mapping.view.SceneView
import com.esri.earth.databinding.LayoutArcgisarviewBinding
import com.google.ar.core.ArCoreApk
import com.google.ar.core.Frame
import com.google.ar.core.Pose
import com.google.ar.core.Session
import com.google.ar.core.TrackingState
import com.google.ar.sceneform.ArSceneView
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos

private const val CAMERA_PERMISSION: String = Manifest.permission.CAMERA

private const val LOCATION_PERMISSION: String = Manifest.permission.ACCESS_FINE_LOCATION
/**
 * These codes tell the camera and fine-location permission results apart, so they must differ.
 */
private const val CAMERA_PERMISSION_CODE = 0
private const val LOCATION_PERMISSION_CODE = 1

/** Metres in one degree of latitude. */
private const val METERS_PER_DEGREE = 111_320.0

/**
 * The camera image (ArSceneView) under the scene (SceneView), from layout_arcgisarview. The device's
 * camera pose, taken relative to the surface the user tapped and scaled by the translation factor,
 * moves the scene's camera away from the origin camera.
 */
class EarthARView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class ARLocationTrackingMode { IGNORE }

    interface OnUpdateListener {
        fun onUpdate()
    }

    private val binding = LayoutArcgisarviewBinding.inflate(LayoutInflater.from(context), this, true)

    val sceneView: SceneView get() = binding.arcGisSceneView

    @get:JvmName("arSceneViewOrNull")
    val arSceneView: ArSceneView? get() = binding.ArSceneView

    fun getArSceneView(): ArSceneView? = arSceneView

    private var tracking = false
    private var onUpdateListener: OnUpdateListener? = null
    private var translationFactor = 1.0
    private var clippingDistance = 0.0
    /** The pose of the tapped surface; camera poses are taken relative to it. */
    private var initialPose: Pose? = null

    /** Where the scene's camera stands while the device is at the tapped surface. */
    var originCamera: Camera? = null
        set(value) {
            field = value
            value?.let { sceneView.setViewpointCamera(it) }
        }

    init {
        binding.ArSceneView.onUpdate = { frame ->
            updateCamera(frame)
            onUpdateListener?.onUpdate()
        }
    }

    fun registerLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(sceneView)
    }

    fun setClippingDistance(distance: Double) {
        clippingDistance = distance
    }

    fun setTranslationFactor(factor: Double) {
        translationFactor = factor
    }

    fun setOnUpdateListener(listener: OnUpdateListener?) {
        onUpdateListener = listener
    }

    /** Resumes the session, once one exists (onResume creates it). */
    fun startTracking(mode: ARLocationTrackingMode = ARLocationTrackingMode.IGNORE) {
        tracking = true
        arSceneView?.getSession()?.let { arSceneView?.resume() }
    }

    fun stopTracking() {
        tracking = false
        arSceneView?.pause()
    }

    /**
     * Creates the ARCore session on the first resume, after asking for the ARCore service to be
     * installed when it is missing; ARCore throws when the device cannot run it.
     */
    fun onResume(context: Context) {
        val view = arSceneView ?: return
        if (view.getSession() == null) {
            val install = ArCoreApk.getInstance().requestInstall(context as Activity, true)
            if (install == ArCoreApk.InstallStatus.INSTALL_REQUESTED) return
            view.setupSession(Session(context))
        }
        if (tracking) view.resume()
    }

    fun onPause(context: Context) {
        arSceneView?.pause()
    }

    fun onDestroy(context: Context) {
        arSceneView?.destroy()
    }

    /**
     * Anchors the scene at the surface under [screenPoint]; false when nothing is hit there.
     */
    fun setInitialTransformationMatrix(screenPoint: Point): Boolean {
        val frame = arSceneView?.arFrame ?: return false
        val hit = frame.hitTest(screenPoint.x.toFloat(), screenPoint.y.toFloat()).firstOrNull() ?: return false
        initialPose = hit.hitPose
        return true
    }

    private fun updateCamera(frame: Frame) {
        val origin = originCamera ?: return
        val start = initialPose ?: return
        if (frame.camera.trackingState != TrackingState.TRACKING) return
        // ARCore: x right, y up, -z ahead at the tapped surface; the scene: east, up, north.
        val pose = start.inverse().compose(frame.camera.pose)
        val east = pose.tx() * translationFactor
        val north = -pose.tz() * translationFactor
        val up = pose.ty() * translationFactor
        val zAxis = pose.zAxis
        val heading = Math.toDegrees(atan2(-zAxis[0].toDouble(), zAxis[2].toDouble()))
        val pitch = 90.0 + Math.toDegrees(asin((-zAxis[1]).toDouble().coerceIn(-1.0, 1.0)))
        val location = origin.location
        val projected = location.spatialReference?.isProjected == true
        val x = if (projected) location.x + east
        else location.x + east / (METERS_PER_DEGREE * cos(Math.toRadians(location.y)))
        val y = if (projected) location.y + north else location.y + north / METERS_PER_DEGREE
        val z = (location.z ?: 0.0) + up
        sceneView.setViewpointCamera(
            Camera(com.sytenix.geometry.Point(x, y, z, location.spatialReference), heading, pitch, 0.0)
        )
    }
}
