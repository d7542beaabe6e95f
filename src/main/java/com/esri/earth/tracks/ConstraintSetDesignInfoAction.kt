/*
 * Semantics lambda that sets the given Measurer2 as the node's designInfoProvider, so design
 * tooling can ask that measurer for layout information.
 */
package com.esri.earth.tracks

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

class ConstraintSetDesignInfoAction(private val measurer: Measurer2): (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticPropertyReceiver: SemanticsPropertyReceiver) {
        semanticPropertyReceiver.designInfoProvider = measurer
    }
}
