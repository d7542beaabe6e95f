/*
 * Only changes a Camera.Parameters object; the caller still has to apply the parameters to the
 * camera.
 */
package com.esri.arcgisearth.utils.utils.zxing.camera

import android.hardware.Camera

/**
 * Camera parameter helpers of the QR scanner.
 */
@Suppress("DEPRECATION")
object CameraConfigurationUtils {
    /** Switches the torch on or off when the camera offers the flash mode for it. */
    @JvmStatic
    fun setTorch(parameters: Camera.Parameters, on: Boolean) {
        val mode = if (on) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        // Null when the camera has no flash modes, and then nothing changes.
        val supported = parameters.supportedFlashModes ?: return
        if (mode in supported && parameters.flashMode != mode) parameters.flashMode = mode
    }
}
