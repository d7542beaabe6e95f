package com.esri.earth.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import com.esri.earth.tour.ui.TourPlay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TourPlayContent(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // Fires on each recomposition; the drawer closes asynchronously while TourPlay is
        // composed.
        scope.launch { drawerState.close() }
        TourPlay()
    }
}
