/*
 * Callable used as a semantics block that attaches the given Measurer2 as the design info provider
 * of the node it is applied to.
 */
package com.esri.earth.download.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.setDesignInfoProvider

internal class SetDesignInfoProvider(
    private val measurer: Measurer2
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.setDesignInfoProvider(measurer)
    }
}
