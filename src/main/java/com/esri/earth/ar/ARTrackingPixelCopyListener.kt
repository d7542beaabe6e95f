/*
 * Bridges PixelCopy's callback to a coroutine: the listener resumes the suspended caller with the
 * copy result code, which is delivered on the main looper.
 */
package com.esri.earth.ar

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.SurfaceView
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ARTrackingPixelCopyListener(private val continuation: Continuation<Int>) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        // Each listener must serve only one request, because resuming the same continuation a
        // second time throws.
        continuation.resume(copyResult)
    }
}

/**
 * Copies what [surfaceView] shows into [bitmap] and suspends until PixelCopy reports its result
 * code.
 */
suspend fun ARTrackingActivity.requestSurfaceToSuspend(surfaceView: SurfaceView, bitmap: Bitmap): Int =
    suspendCoroutine { continuation ->
        PixelCopy.request(surfaceView, bitmap, ARTrackingPixelCopyListener(continuation), Handler(Looper.getMainLooper()))
    }
