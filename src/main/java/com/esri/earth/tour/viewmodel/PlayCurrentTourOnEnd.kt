/*
 * Waits 2.5 seconds, clears the full-extent preview flag, then ends tour playback.
 */
package com.esri.earth.tour.viewmodel

import kotlinx.coroutines.delay

suspend fun MyToursViewModel.playCurrentTourOnEnd() {
    delay(2500)
    isPreviewingFullExtentState = false
    tourPlayEnd()
}
