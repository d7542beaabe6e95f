/*
 * Semantics block that sets the measurer as the node's designInfoProvider, so it can be reached
 * through the semantics tree.
 */
package com.esri.earth.guid

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

internal class GuidActivityGuidePageConstraintLayout4(private val measurer: Measurer2) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.designInfoProvider = measurer
    }
}
