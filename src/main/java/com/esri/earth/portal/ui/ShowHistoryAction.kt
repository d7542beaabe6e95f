/*
 * Hides the error part and shows the history part. The sign-in state and the error message are
 * left as they are.
 */
package com.esri.earth.portal.ui

import androidx.compose.runtime.MutableState

class ShowHistoryAction(
    private val errorVisitableStage: MutableState<Boolean>,
    private val historyVisitableStage: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
// hide error, show history
        errorVisitableStage.value = false
        historyVisitableStage.value = true
    }
}
