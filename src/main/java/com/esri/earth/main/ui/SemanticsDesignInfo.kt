/*
 * A semantics block that sets the Measurer as the node's designInfoProvider, exposing its layout
 * information through semantics.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class SemanticsDesignInfo(
    private val measurer: Measurer,
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        with(semantics) {
            designInfoProvider = measurer
        }
    }
}
