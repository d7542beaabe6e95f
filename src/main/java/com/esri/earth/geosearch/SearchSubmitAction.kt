/*
 * Keyboard action that submits a search: when the text is non-empty, it requests focus, hides the
 * keyboard if one is given and starts viewModel.search in the given scope with the current text.
 * Empty or null text does nothing.
 */
package com.esri.earth.geosearch

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.esri.toolkit.utils.StringHelper
import kotlinx.coroutines.CoroutineScope

class SearchSubmitAction(
    private val viewModel: GeoSearchViewModel,
    private val requester: FocusRequester,
    private val keyboard: SoftwareKeyboardController?,
    private val scope: CoroutineScope,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(receiver: KeyboardActionScope) {
        if (StringHelper.isNotNullOrEmpty(viewModel.searchPlace.value)) {
            requester.requestFocus()
            keyboard?.hide()
            viewModel.search(scope, viewModel.searchPlace.value)
        }
    }
}
