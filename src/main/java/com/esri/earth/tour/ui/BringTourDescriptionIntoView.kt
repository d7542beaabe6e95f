package com.esri.earth.tour.ui

import androidx.compose.foundation.relocation.BringIntoViewRequester

/**
 * Scrolls the tour description field into view.
 */
suspend fun bringTourDescriptionIntoView(bringIntoViewRequester: BringIntoViewRequester) {
    // Suspends the caller until the scroll request completes.
    bringIntoViewRequester.bringIntoView()
}
