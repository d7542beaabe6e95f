/*
 * Hides the error notice and shows the history list by setting two shared Compose state flags.
 */
package com.esri.earth.portal.ui

import androidx.compose.runtime.MutableState

internal class ClearErrorAndShowHistoryAction(
    private val errorVisitableStage: MutableState<Boolean>,
    private val historyVisitableStage: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        errorVisitableStage.value = false
        historyVisitableStage.value = true
    }

}
