/*
 * Text-change handler that writes each new summary string into the shared MutableState read by its
 * field.
 */
package com.esri.toolkit.widget

import androidx.compose.runtime.MutableState

private class UploadPopupSummaryChange(
    private val summaryInput: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(summaryText: String) {
        summaryInput.value = summaryText
    }

}
