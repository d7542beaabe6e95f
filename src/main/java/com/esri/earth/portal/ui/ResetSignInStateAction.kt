/*
 * Returns the screen to its idle state: hides the error and sign-in views, shows history, and
 * empties the error message.
 */
package com.esri.earth.portal.ui

import androidx.compose.runtime.MutableState

internal class ResetSignInStateAction(
    private val errorVisitableStage: MutableState<Boolean>,
    private val signVisitableStage: MutableState<Boolean>,
    private val historyVisitableStage: MutableState<Boolean>,
    private val errorMessage: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        errorVisitableStage.value = false
        signVisitableStage.value = false
        historyVisitableStage.value = true
        errorMessage.value = ""
    }

}
