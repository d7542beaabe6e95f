/*
 * Suspending routine that waits a fixed pause, then focuses the field, shows the keyboard when one
 * is given and expands the bottom sheet through the view model.
 */
package com.esri.earth.geosearch

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.esri.toolkit.widget.bottomsheet.BottomSheetValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class FocusRequestRoutine(
    private val requester: FocusRequester,
    private val keyboard: SoftwareKeyboardController?,
    private val viewModel: GeoSearchViewModel,
    private val scope: CoroutineScope,
) {
    suspend fun execute() {
        delay(DELAY_TIME)
        requester.requestFocus()
        keyboard?.show()
        viewModel.scrollAnimate(scope, BottomSheetValue.Expanded)
    }

    companion object {
        /**
         * Pause in milliseconds, the unit delay takes.
         */
        private const val DELAY_TIME: Long = 200
    }
}
