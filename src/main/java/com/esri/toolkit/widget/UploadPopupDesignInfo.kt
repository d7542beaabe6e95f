/*
 * Semantics block that sets the ConstraintLayout Measurer as the node's designInfoProvider,
 * exposing layout design information through semantics properties.
 */
package com.esri.toolkit.widget

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

private class UploadPopupDesignInfo(
    private val measurer: Measurer
): (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantic: SemanticsPropertyReceiver) {
        semantic.designInfoProvider = measurer
    }
}
