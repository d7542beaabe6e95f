package com.esri.earth.ar

import android.view.PixelCopy
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ARTrackingPixelCopyListener(private val continuation: Continuation<Int>) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        // Passes the raw PixelCopy result code to the suspended caller. Resuming the same
        // continuation twice throws.
        continuation.resume(copyResult)
    }
}
