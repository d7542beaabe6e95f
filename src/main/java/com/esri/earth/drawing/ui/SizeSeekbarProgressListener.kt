package com.esri.earth.drawing.ui

import com.esri.earth.androidview.SeekBarView

/**
 * Listener for the size seek bar that reports the chosen size when the user stops dragging.
 *
 * @param minValue minimum progress value
 * @param onChanged Block to called when the size changed
 * @param defaultProgress value reported when no progress is available
 * @see SeekBarView.OnProgressChangedListener
 */
class SizeSeekbarProgressListener(
        private val minValue: Int,
        private val onChanged: (Int) -> Unit,
        private val defaultProgress: Int
) : SeekBarView.OnProgressChangedListener {

    /**
     * Override this method to process progress changes
     * @param seekBarView The SeekBarView that was changed
     * @param progress The new progress value
     * @param fromUser When true, the progress was changed by the user
     */
    override fun onProgressChanged(seekBarView: SeekBarView?, progress: Int, fromUser: Boolean) {
    }

    /**
     * Override this method to process the start of a touch tracking event
     * @param seekBarView The SeekBarView that was changed
     */
    override fun onStartTrackingTouch(seekBarView: SeekBarView?) {
    }

    /**
     * Override this method to process complete a touch tracking event
     * @param seekBarView The SeekBarView that was changed
     */
    override fun onStopTrackingTouch(seekBarView: SeekBarView?) {
        // Only the end of a drag reports a size, so onChanged fires once per gesture. A null view
        // reports defaultProgress instead.
        if(seekBarView?.progress != null) {
            // Progress below minValue is raised to it. For example, minValue 5 and progress 2
            // report 5, while progress 30 is passed through unchanged.
            val newProgress = if((seekBarView.progress < minValue)) minValue else seekBarView.progress
            onChanged(newProgress)
        } else {
            onChanged(defaultProgress)
        }
    }
}
