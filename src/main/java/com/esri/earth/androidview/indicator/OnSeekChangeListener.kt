package com.esri.earth.androidview.indicator

/**
 * All three callbacks have empty default bodies, so an implementer overrides only the ones it
 * needs.
 */
interface OnSeekChangeListener {
    /**
     * Called when the progress of the SeekBar changes.
     * @param seekParams the current state of the IndicatorSeekBar.
     */
    fun onSeeking(seekParams: SeekParams?) {}
    /**
     * Notification that the user has started a touch gesture.
     * @param seekBar The IndicatorSeekBar in which the touch gesture began.
     */
    fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {}
    /**
     * Notification that the user has finished a touch gesture.
     * @param seekBar The IndicatorSeekBar in which the touch gesture began.
     */
    fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {}
    /**
     * Called with the new progress (rounded to the decimal scale) whenever it changes.
     */
    fun onSeek(value: Float) {}
}
