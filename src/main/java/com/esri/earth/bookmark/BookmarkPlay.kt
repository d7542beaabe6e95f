/*
 * Click handler that forwards to the view model's play action.
 */
package com.esri.earth.bookmark

internal class BookmarkPlay(
    private val viewModel: BookmarkViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.play()
    }
}
