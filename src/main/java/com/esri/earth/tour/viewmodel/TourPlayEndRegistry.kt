/*
 * Hands out the wrapped activity's ActivityResultRegistry as a no-argument function, reading it
 * from the activity on each invoke.
 */
package com.esri.earth.tour.viewmodel

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultRegistry

internal class TourPlayEndRegistry(
    val activity: ComponentActivity
) : () -> ActivityResultRegistry {

    override fun invoke(): ActivityResultRegistry {
        return activity.activityResultRegistry
    }
}
