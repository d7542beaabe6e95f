/*
 * Text-change handler that writes each new description into the shared MutableState, which
 * recomposes its readers.
 */
package com.esri.toolkit.widget

import androidx.compose.runtime.MutableState

private class UploadPopupDescriptionChange(
    private val descriptionInput: MutableState<String>
) : (String) -> Unit {

    override fun invoke(descriptionText: String) {
        descriptionInput.value = descriptionText
    }

}
