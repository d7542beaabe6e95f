package com.esri.earth.measure

/**
 * [DeleteIconAction] - Triggers the delete operation of the measure view.
 *
 * The [viewModel] is responsible for executing the delete operation.
 *
 * @param viewModel ViewModel containing the delete logic.
 */
class DeleteIconAction(
    private val viewModel: MeasureViewModel
): () -> Unit {
    /**
     * This does the same as DeleteAction: both only call viewModel.delete().
     */
    override fun invoke() {
        viewModel.delete()
    }
}
