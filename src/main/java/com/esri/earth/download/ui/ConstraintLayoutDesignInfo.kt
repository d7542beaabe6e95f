/*
 * Supplies a semantics block that registers the given measurer as the design-info provider of a
 * ConstraintLayout node for tooling; the cast requires the Measurer2 instance to also implement
 * DesignInfoProvider.
 */
package com.esri.earth.download.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.setDesignInfoProvider

/** Sets the [DesignInfoProvider] of the given ConstraintLayout composable. Used for tooling.*/
class ConstraintLayoutDesignInfo(
    private val measurer: Measurer2
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        setDesignInfoProvider(receiver, measurer as DesignInfoProvider)
    }
}
