package com.esri.earth.drawing.ui

import com.esri.earth.androidview.SeekBarView

/**
 * Reports the seekbar progress, never below minValue, once tracking stops.
 */
class SizeSeekbarListener(private val minValue: Int, private val onChanged: (Int) -> Unit)
    : SeekBarView.OnProgressChangedListener {

    /**
     * Reports only on release, so dragging never fires onChanged repeatedly.
     */
    override fun onStopTrackingTouch(mySeekBar: SeekBarView?) {
        val scaleValue: Int = mySeekBar!!.progress

        // Clamps up to minValue, e.g. minValue 5 with progress 2 reports 5.
        if (scaleValue < minValue) {
            onChanged(minValue)
        } else {
            onChanged(scaleValue)
        }

    }

    // Required to instantiate the interface, but no body needed.
    override fun onProgressChanged(mySeekBar: SeekBarView?, progress: Int, fromUser: Boolean) {}

    // Required to instantiate the interface, but no body needed.
    override fun onStartTrackingTouch(mySeekBar: SeekBarView?) {}
}
