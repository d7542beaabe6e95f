package com.esri.earth.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.esri.earth.tour.ui.EditTourDescriptionContainer
import kotlinx.coroutines.CoroutineScope

/**
 * Requires an AnimatedVisibility scope as its receiver.
 */
@Composable
fun AnimatedVisibilityScope.NavigationDrawerTourEdit(
    scope: CoroutineScope,
    drawerState: DrawerState
) {
    // Close the drawer when this content is composed
    LaunchedEffect(Unit) {
        drawerState.close()
    }

    // Composed immediately; the effect closes the drawer alongside.
    EditTourDescriptionContainer()
}
