/*
 * Hosts the tour playback screen inside an animated-visibility scope and closes the navigation
 * drawer when that screen appears.
 */
package com.esri.earth.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.esri.earth.tour.ui.TourPlay
import kotlinx.coroutines.CoroutineScope

class TourPlayContent(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // The drawer closes once, while TourPlay is composed.
        LaunchedEffect(Unit) { drawerState.close() }
        // TourPlay is composed in the same pass and does not wait for the drawer animation to
        // finish.
        TourPlay()
    }
}
