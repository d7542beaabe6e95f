/*
 * Handles touches on the search field and consumes every event. On ACTION_DOWN it switches search
 * on and shows the locator icon if search was off. After a 200 ms delay in the given scope, it
 * requests focus, shows the keyboard and expands the bottom sheet.
 */
package com.esri.earth.geosearch

import android.view.MotionEvent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.esri.toolkit.widget.bottomsheet.BottomSheetValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchContentEnableClickListener(
    private val viewModel: GeoSearchViewModel,
    private val scope: CoroutineScope,
    private val requester: FocusRequester,
    private val keyboard: SoftwareKeyboardController?
) : (MotionEvent) -> Boolean {
    override fun invoke(it: MotionEvent): Boolean {
        when (it.action) {
            MotionEvent.ACTION_DOWN -> {
                // Both flags change only on the first press while search is disabled. Later
                // presses skip straight to the delayed focus work.
                if (!viewModel.searchEnabled.value) {
                    viewModel.searchEnabled.value = true
                    viewModel.locatorIconVisible.value = true
                }
                scope.launch {
                    // The coroutine is launched afresh on every ACTION_DOWN, so two quick presses
                    // run the focus-and-expand sequence twice.
                    delay(200)
                    requester.requestFocus()
                    keyboard?.show()
                    viewModel.scrollAnimate(scope, BottomSheetValue.Expanded)
                }
            }
            else -> {
                false
            }
        }
        // Every event is consumed, whatever its action
        return true
    }
}
