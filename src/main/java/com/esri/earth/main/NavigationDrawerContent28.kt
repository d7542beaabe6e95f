/*
 * Tour-item adding screen shown from the drawer; the drawer closes in an effect while
 * AddTourItemContainer composes alongside.
 */
package com.esri.earth.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.esri.earth.tour.ui.AddTourItemContainer
import kotlinx.coroutines.CoroutineScope

internal class NavigationDrawerContent28(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
) {

    // Closes the drawer and shows the container for adding tour items.
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // Keyed on Unit, so the close starts only once per entry into composition.
        LaunchedEffect(Unit) { drawerState.close() }
        AddTourItemContainer()
    }
}
