/*
 * Supplies, on each call, the result registry of whatever activity the main view model currently
 * holds.
 */
package com.esri.earth.tour.viewmodel

import androidx.activity.result.ActivityResultRegistry

import com.esri.earth.main.viewmodel.MainViewModel

internal class ClearUpActivityResultRegistry(private val mainVM: MainViewModel)
    : () -> ActivityResultRegistry {
    override fun invoke() = mainVM.activity.activityResultRegistry
}
