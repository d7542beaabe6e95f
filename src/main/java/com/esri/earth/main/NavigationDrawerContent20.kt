package com.esri.earth.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.esri.earth.tour.ui.TourPlay
import kotlinx.coroutines.CoroutineScope

internal class NavigationDrawerContent20(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
) {

    // Closes the drawer and shows the tour player.
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // close suspends, so it runs in an effect, once when this content is composed.
        LaunchedEffect(Unit) { drawerState.close() }
        TourPlay()
    }
}
