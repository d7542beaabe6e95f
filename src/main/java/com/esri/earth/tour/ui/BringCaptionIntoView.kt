package com.esri.earth.tour.ui

import androidx.compose.foundation.relocation.BringIntoViewRequester

/**
 * Scrolls the caption field into view.
 */
suspend fun bringCaptionIntoView(bringIntoViewRequester: BringIntoViewRequester) {
    // Suspends the caller until the scroll request completes.
    bringIntoViewRequester.bringIntoView()
}
