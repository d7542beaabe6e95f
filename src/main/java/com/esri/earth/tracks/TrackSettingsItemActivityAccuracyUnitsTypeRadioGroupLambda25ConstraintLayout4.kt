/*
 * Semantics block that exposes the shared Measurer2 as the node's designInfoProvider, so anything
 * reading this node's semantics can query the layout measurer.
 */
package com.esri.earth.tracks

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

class TrackSettingsItemActivityAccuracyUnitsTypeRadioGroupLambda25ConstraintLayout4(
    private val measurer: Measurer2
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.designInfoProvider = measurer
    }
}
