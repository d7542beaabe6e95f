package com.esri.earth.tour.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

// Content of the animated export menu area.
internal class EarthComposeContentExportMenu(private val activity: MyToursActivity) {

    /**
     * Used as AnimatedVisibility content, so the export menu animates in and out.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        activity.ExportMenu()
    }
}
