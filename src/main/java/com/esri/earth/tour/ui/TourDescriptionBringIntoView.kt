/*
 * Suspends until scrollable ancestors have scrolled this requester's element into view.
 */
package com.esri.earth.tour.ui

import androidx.compose.foundation.relocation.BringIntoViewRequester

suspend fun BringIntoViewRequester.tourDescriptionBringIntoView() {
    bringIntoView()
}
