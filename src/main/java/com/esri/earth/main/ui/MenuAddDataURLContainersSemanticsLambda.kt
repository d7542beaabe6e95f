/*
 * Attaches the given Measurer to a semantics node as its designInfoProvider property, exposing the
 * constraint layout's measurer through that node's semantics.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class MenuAddDataURLContainersSemanticsLambda(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }
}
