package com.esri.earth.portal.content.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Exposes the layout measurer to tooling through the semantics tree.
 */
internal fun DesignInfoSemantics(measurer: Measurer): SemanticsPropertyReceiver.() -> Unit {
    return {
        // Only this property is set; no other semantics are added.
        designInfoProvider = measurer
    }
}
