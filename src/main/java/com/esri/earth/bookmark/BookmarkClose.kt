/*
 * Click handler that forwards to the view model's close action.
 */
package com.esri.earth.bookmark

internal class BookmarkClose(
    private val viewModel: BookmarkViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.close()
    }
}
