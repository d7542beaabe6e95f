/*
 * Shows the add-tour-item content and closes the navigation drawer once when it first enters
 * composition.
 */
package com.esri.earth.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.esri.earth.tour.ui.AddTourItemContainer
import kotlinx.coroutines.CoroutineScope

@Composable
fun AnimatedVisibilityScope.NavigationDrawerTourItem(
    scope: CoroutineScope,
    drawerState: DrawerState,
) {
    // Close the drawer when this content is composed
    LaunchedEffect(Unit) {
        // Keyed on Unit, so it runs once on entry and not on recomposition.
        drawerState.close()
    }

    // Composed right away, without waiting for the drawer to finish closing.
    AddTourItemContainer()
}
