package com.esri.earth.portal.content.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Convenience class for sharing layout information between the Measurer2 and the
 * semantics of the Design tool.
 */
class ConstraintDesignInfo(
    private val measurer: Measurer2
): (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        // The measurer is exposed through semantics so design tooling can query layout information
        // from it.
        p1.designInfoProvider = measurer
    }
}
