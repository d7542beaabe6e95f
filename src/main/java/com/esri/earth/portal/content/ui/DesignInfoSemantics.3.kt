package com.esri.earth.portal.content.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Hands the Measurer to semantics as designInfoProvider, so tooling can query this layout's design
 * info.
 */
class DesignInfoSemantics (
   private val measurer: Measurer
): (SemanticsPropertyReceiver) -> Unit {
   override fun invoke(receiver: SemanticsPropertyReceiver) {
      receiver.designInfoProvider = measurer
   }
}
