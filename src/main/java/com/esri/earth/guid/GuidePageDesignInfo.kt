/*
 * Semantics block that publishes the ConstraintLayout measurer as the designInfoProvider, so
 * tooling can query the layout's design information.
 */
package com.esri.earth.guid

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

internal class GuidePageDesignInfo(private val measurer: Measurer2) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }
}
