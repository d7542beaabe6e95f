package com.esri.earth.main.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Exposes the ConstraintLayout measurer of the TOC basemap section as design info provider.
 */
internal class TocBasemapConstraintLayout1(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Hands the measurer to Compose tooling through semantics so it can query the layout's
        // design info.
        semantics.designInfoProvider = measurer
    }
}
