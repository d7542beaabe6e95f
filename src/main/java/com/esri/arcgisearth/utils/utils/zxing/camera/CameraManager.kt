/*
 * Holds one open camera and a previewing flag. openDriver opens the first back-facing camera and
 * binds it to a surface, and start/stopPreview run the preview. While it runs, requestPreviewFrame
 * asks for single frames. closeDriver stops and releases the camera, so openDriver can open it
 * again.
 */
package com.esri.arcgisearth.utils.utils.zxing.camera

import android.hardware.Camera
import android.view.SurfaceHolder

/**
 * Opens the back camera of the QR scanner and runs its preview on a surface.
 */
@Suppress("DEPRECATION")
class CameraManager {
    /** The camera that is open, with its id; null while closed. */
    class OpenCamera(val index: Int, val camera: Camera)

    var openCamera: OpenCamera? = null
        private set
    private var previewing = false

    val isOpen: Boolean get() = openCamera != null

    fun openDriver(holder: SurfaceHolder) {
        if (openCamera == null) {
            // Falls back to camera 0 when no camera faces back; if open returns null, openCamera
            // stays null.
            var index = 0
            val info = Camera.CameraInfo()
            for (i in 0 until Camera.getNumberOfCameras()) {
                Camera.getCameraInfo(i, info)
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) { index = i; break }
            }
            openCamera = OpenCamera(index, Camera.open(index) ?: return)
        }
        // Runs even when the camera is already open, so a new surface holder replaces the old one.
        openCamera?.camera?.setPreviewDisplay(holder)
    }

    fun startPreview() {
        val camera = openCamera?.camera ?: return
        if (!previewing) {
            camera.startPreview()
            previewing = true
        }
    }

    fun stopPreview() {
        val camera = openCamera?.camera ?: return
        if (previewing) {
            // Clears a pending one-shot request so it cannot fire after the preview stops.
            camera.setOneShotPreviewCallback(null)
            camera.stopPreview()
            previewing = false
        }
    }

    /** Hands the next preview frame to the callback. */
    fun requestPreviewFrame(callback: Camera.PreviewCallback) {
        // The callback is one-shot, so the caller asks again for each frame.
        if (previewing) openCamera?.camera?.setOneShotPreviewCallback(callback)
    }

    /** Zooms by one step in or out, when the camera can zoom. */
    fun zoom(zoomIn: Boolean) {
        val camera = openCamera?.camera ?: return
        val parameters = camera.parameters
        if (!parameters.isZoomSupported) return
        // e.g. at zoom 0 a step out gives -1, which is clamped to 0; the change takes effect only
        // once the parameters are written back below.
        val zoom = (parameters.zoom + if (zoomIn) 1 else -1).coerceIn(0, parameters.maxZoom)
        parameters.zoom = zoom
        camera.parameters = parameters
    }

    fun closeDriver() {
        stopPreview()
        openCamera?.camera?.release()
        openCamera = null
    }
}
