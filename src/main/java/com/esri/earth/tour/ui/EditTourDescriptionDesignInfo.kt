/*
 * Builds a semantics block that registers a ConstraintLayout Measurer as the design-info provider
 * for tooling.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

fun designInfoSemantics(measurer: Measurer): SemanticsPropertyReceiver.() -> Unit = {
    setDesignInfoProvider(measurer)
}
