/*
 * Puts the URL editor back in its base state: error and sign-in parts hidden, history shown and
 * the error message empty.
 */
package com.esri.earth.portal.ui

import androidx.compose.runtime.MutableState

class ResetEditorAction(
    private val errorVisitableStage: MutableState<Boolean>,
    private val signVisitableStage: MutableState<Boolean>,
    private val historyVisitableStage: MutableState<Boolean>,
    private val errorMessage: MutableState<String>
) : () -> Unit {

    override fun invoke() {
// hide parts
        errorVisitableStage.value = false
        signVisitableStage.value = false
        historyVisitableStage.value = true

        // The message is cleared along with the flag, so no old text shows when an error appears
        // again.
        errorMessage.value = ""// reset error message
    }
}
