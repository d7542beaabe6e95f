/*
 * Click handler that forwards to the view model's stop action.
 */
package com.esri.earth.bookmark

internal class BookmarkStop(
    private val viewModel: BookmarkViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.stop()
    }
}
