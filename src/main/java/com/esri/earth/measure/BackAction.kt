package com.esri.earth.measure

import com.esri.earth.main.viewmodel.MainViewModel

/**
 * [BackAction] - Manages navigation back from the measure UI.
 *
 * This action resets visibility flags in the [mainViewModel] and performs
 * any additional cleanup/navigation through the associated [viewModel].
 *
 * It reinstates the main content view and hides measure-specific components.
 *
 * @param mainViewModel Shared ViewModel controlling visibility of UI elements.
 * @param viewModel ViewModel containing measure-specific back behavior.
 */
class BackAction(
    private val mainViewModel: MainViewModel,
    private val viewModel: MeasureViewModel
): () -> Unit {
    /**
     * Both flags are set before back() runs, so back() sees the main content shown and the measure
     * UI hidden.
     */
    override fun invoke() {
        // Show the main content
        mainViewModel.mainContentVisible.value = true
        // Hide the measure location UI
        mainViewModel.measureLocationVisible.value = false
        // Trigger any back-navigation logic defined in the measure ViewModel
        viewModel.back()
    }
}
