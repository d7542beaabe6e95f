package com.esri.earth.measure

/**
 * [DeleteAction] - Handles deletion actions in the measure view.
 *
 * Executes the deletion operation present in the viewModel.
 *
 * @param viewModel ViewModel containing deletion logic.
 */
class DeleteAction(
    private val viewModel: MeasureViewModel
): () -> Unit {
    /**
     * Each call forwards once to delete(). This class holds no state and adds no checks.
     */
    override fun invoke() {
        viewModel.delete()
    }
}
