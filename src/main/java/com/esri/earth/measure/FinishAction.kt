package com.esri.earth.measure

/**
 * [FinishAction] - Handles the finish action in the measure view.
 *
 * The logic is delegated to the associated [viewModel].
 *
 * @param viewModel ViewModel containing finish logic.
 */
class FinishAction(private val viewModel: MeasureViewModel): () -> Unit {
    /**
     * Each call forwards once to finish(). This class adds no state or checks.
     */
    override fun invoke() {
        viewModel.finish()
    }
}
