/*
 * Stores the measurer as the designInfoProvider of a semantics block, so the measurer can be
 * reached through the node's semantics properties.
 */
package com.esri.toolkit.widget

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

internal class SingleTipPopupSemantics(
    private val `$measurer`: Measurer2,
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(`$this$semantics`: SemanticsPropertyReceiver) {
        `$this$semantics`.designInfoProvider = `$measurer`
    }
}
