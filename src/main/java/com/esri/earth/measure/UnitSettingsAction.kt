package com.esri.earth.measure

/**
 * [UnitSettingsAction] - Handles the unit settings action within the measure view.
 *
 * Delegates the operation to [MeasureViewModel.unitSettings].
 *
 * @param viewModel ViewModel containing unit settings logic.
 */
class UnitSettingsAction(
    private val viewModel: MeasureViewModel
): () -> Unit {
    /**
     * Each call forwards once to unitSettings(). This class adds no state or checks.
     */
    override fun invoke() {
        viewModel.unitSettings()
    }
}
