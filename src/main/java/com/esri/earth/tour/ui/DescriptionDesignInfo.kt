/*
 * Publishes the given measurer as the design info provider in the semantics of the node this block
 * is applied to.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

class DescriptionDesignInfo(private val measurer: Measurer2) : Function1<SemanticsPropertyReceiver, Unit> {
    override operator fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }
}
