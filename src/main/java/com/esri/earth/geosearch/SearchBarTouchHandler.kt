/*
 * Touch handler for the search bar that, on each press, turns search and the locator icon on if
 * they are off and then launches the focus routine in the given scope.
 */
package com.esri.earth.geosearch

import android.view.MotionEvent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SearchBarTouchHandler(
    private val viewModel: GeoSearchViewModel,
    private val scope: CoroutineScope,
    private val requester: FocusRequester,
    private val keyboard: SoftwareKeyboardController?,
) : (MotionEvent) -> Boolean {
    override fun invoke(it: MotionEvent): Boolean {
        if (it.action == MotionEvent.ACTION_DOWN) {
            // Enable search on first touch, then focus the field and expand the sheet
            if (!viewModel.searchEnabled.value) {
                viewModel.searchEnabled.value = true
                viewModel.locatorIconVisible.value = true
            }
            // This is launched on every press, even when search is already enabled.
            scope.launch {
                FocusRequestRoutine(requester, keyboard, viewModel, scope).execute()
            }
        }
        // Returning true reports every event as consumed, not only presses.
        return true
    }
}
