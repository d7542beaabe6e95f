/*
 * Runs when the search field's keyboard action fires. If the search text is not empty, it requests
 * focus, hides the keyboard and starts a search in the given scope for that text. An empty query
 * does nothing.
 */
package com.esri.earth.geosearch

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.esri.toolkit.utils.StringHelper
import kotlinx.coroutines.CoroutineScope

class SearchKeyboardActions(
    private val viewModel: GeoSearchViewModel,
    private val requester: FocusRequester,
    private val keyboard: SoftwareKeyboardController?,
    private val scope: CoroutineScope
) : (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        // The text is read from the view model, not from the action scope, so it reflects the last
        // value stored by the change listener.
        if (StringHelper.isNotNullOrEmpty(viewModel.searchPlace.value)) {
            requester.requestFocus()
            keyboard?.hide()
            viewModel.search(
                scope,
                viewModel.searchPlace.value
            )
        }
    }
}
