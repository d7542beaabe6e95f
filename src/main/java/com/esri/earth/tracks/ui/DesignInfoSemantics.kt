/*
 * Registers the measurer as the design-info provider in a node's semantics whenever this is
 * applied to a SemanticsPropertyReceiver.
 */
package com.esri.earth.tracks.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.setDesignInfoProvider

internal class DesignInfoSemantics(
    private val measurer: Measurer2
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semanticsReceiver: SemanticsPropertyReceiver) {
        with(semanticsReceiver) { setDesignInfoProvider(provider = measurer) }
    }
}
