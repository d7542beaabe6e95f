package com.esri.earth.measure

/**
 * [RevokeAction] - Handles revocation (undo) actions in the measure view.
 *
 * This class encapsulates the revoke operation and delegates the logic
 * to the [viewModel].
 *
 * @param viewModel ViewModel containing revoke logic.
 */
class RevokeAction(
    private val viewModel: MeasureViewModel
): () -> Unit {
    /**
     * Each call forwards once to revoke(). This class adds no state or checks.
     */
    override fun invoke() {
        viewModel.revoke()
    }
}
