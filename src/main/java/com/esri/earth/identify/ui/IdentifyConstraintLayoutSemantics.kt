package com.esri.earth.identify.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.setDesignInfoProvider

/** This class is used to set the design info provider in the semantics of the ConstraintLayout */
internal class IdentifyConstraintLayoutSemantics(
    val measurer: Measurer2
) : Function1<SemanticsPropertyReceiver, Unit> {
    /**
     * Exposes the measurer through semantics so design tooling can query the layout.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.setDesignInfoProvider(measurer)
    }

}
