/*
 * Callback that makes the next activity slide in from the right, with 0 meaning no exit animation.
 */
package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity
import com.esri.resources.R

class OverrideRightTransition(private val context : ComponentActivity) : () -> Unit {
    override fun invoke() {
        context.overridePendingTransition(R.anim.activity_in_right, 0)
    }
}
