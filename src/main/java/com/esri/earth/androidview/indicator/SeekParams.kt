/*
 * Mutable holder of a seek bar's progress, tick text, thumb position and user flag.
 */
package com.esri.earth.androidview.indicator

class SeekParams (var seekBar: IndicatorSeekBar) {
    var progress: Int = 0
    var progressFloat: Float = 0.toFloat()
    var tickText: String? = null
    var thumbPosition: Int = 0
    var isFromUser: Boolean = false
}
