package com.esri.earth.main.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Adds the [measurer] to be a semantics property.
 */
fun ConstraintLayoutSemantics(measurer: Measurer) = (fun SemanticsPropertyReceiver.() {
    // Exposes the measurer as design info; the trailing let returns the same lambda unchanged.
    designInfoProvider = measurer
}).let {
    it
}
