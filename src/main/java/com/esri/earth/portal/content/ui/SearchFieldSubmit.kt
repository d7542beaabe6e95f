/*
 * Builds the search field's keyboard-action handler: it first saves the current text through the
 * view model, then passes that same text to onConfirm.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import com.esri.earth.portal.viewmodel.PortalContentViewModel

internal fun SearchFieldSubmit(
    viewModel: PortalContentViewModel,
    onConfirm: (String) -> Unit,
    displayContent: MutableState<String>
): KeyboardActionScope.() -> Unit {
    return {
        viewModel.savePortalContentSearchToLocal(displayContent.value)
        onConfirm(displayContent.value)
    }
}
