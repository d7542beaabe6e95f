/*
 * Publishes the measurer as the designInfoProvider semantics property, so readers of that property
 * get design info from the same Measurer2 that measures the layout.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

class SetDesignInfoProvider(private val measurer: Measurer2) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.designInfoProvider = measurer
    }
}
