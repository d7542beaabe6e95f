/*
 * Animates a fraction from 0 to 1 over the duration and scrolls to the start position plus that
 * fraction of the distance.
 */
package com.esri.earth.androidview

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A ScrollView that can scroll by a given distance over a given time, slower than smoothScrollBy.
 */
class SlowScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    fun slowSmoothScrollBy(dx: Int, dy: Int, duration: Int) {
        // The start is read once, so every frame sets an absolute position and rounding doesn't
        // add up, e.g. dy 300 at fraction 0.5 goes to startY + 150.
        val startX = scrollX
        val startY = scrollY
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration.toLong()
            addUpdateListener {
                val fraction = it.animatedValue as Float
                scrollTo(startX + (dx * fraction).toInt(), startY + (dy * fraction).toInt())
            }
            start()
        }
    }
}
