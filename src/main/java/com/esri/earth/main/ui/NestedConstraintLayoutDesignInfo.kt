/*
 * Registers the measurer as the design-info provider on a semantics receiver, so the layout's
 * semantics carry it.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.setDesignInfoProvider

class NestedConstraintLayoutDesignInfo(private val measurer: Measurer2) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.setDesignInfoProvider(measurer)
    }
}
