package com.esri.earth.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import com.esri.earth.tour.ui.TourPlay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NavigationDrawerContent20(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
) {

    // Closes the drawer and shows the tour player.
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // close suspends, so it runs in scope; each composition launches another close.
        scope.launch { drawerState.close() }
        TourPlay()
    }
}
