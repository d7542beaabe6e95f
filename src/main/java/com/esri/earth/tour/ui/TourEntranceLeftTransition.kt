/*
 * Applies the activity_in_left enter animation to the activity's pending transition each time it
 * is invoked.
 */
package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity
import com.esri.resources.R

internal class TourEntranceLeftTransition(private val context: ComponentActivity) : () -> Unit {
    override fun invoke() {
        // An exit animation of 0 means the outgoing screen has no animation; the call should
        // follow startActivity or finish.
        context.overridePendingTransition(
            R.anim.activity_in_left, 0
        )
    }
}
