/*
 * Sets the given constraint measurer as the design-info provider on the semantics receiver it is
 * applied to.
 */
package com.esri.earth.tracks

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

internal class AccuracyRadioGroupConstraintLayout4(private val measurer: Measurer2) :

    Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(p1: SemanticsPropertyReceiver) {

        p1.designInfoProvider = measurer

    }

}
