/*
 * Builds the go icon's click handler, which saves the current text through the view model and then
 * confirms it.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.runtime.MutableState
import com.esri.earth.portal.viewmodel.PortalContentViewModel

internal fun SearchGoClick(
    viewModel: PortalContentViewModel,
    onConfirm: (String) -> Unit,
    displayContent: MutableState<String>
): () -> Unit {
    return {
        viewModel.savePortalContentSearchToLocal(displayContent.value)
        onConfirm(displayContent.value)
    }
}
