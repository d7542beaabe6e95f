/*
 * Sets the semantics designInfoProvider to the given Measurer2, so that measurer is exposed
 * through this node's semantics.
 */
package com.esri.toolkit.widget

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Semantics block exposing the measurer as design info provider.
 */
internal class EditPopupDesignInfo(
    private val measurer: Measurer2
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
