/*
 * Result sink for CaptureHelper; returning true stops scanning unless continuous scan is on.
 */
package com.esri.toolkit.utils.qrcode

/**
 * Receives the text of a decoded code. Returning true tells the helper the result was handled.
 */
interface OnCaptureCallback {
    fun onResultCallback(result: String): Boolean
}
