/*
 * Hands out the wrapped activity's ActivityResultRegistry as a no-argument function, reading it
 * from the activity on every invoke.
 */
package com.esri.earth.tour.viewmodel

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultRegistry

internal class RequestRecordingRegistry(
    val mainActivity: ComponentActivity
) : () -> ActivityResultRegistry {

    override fun invoke(): ActivityResultRegistry {
        return mainActivity.activityResultRegistry
    }

}
