/*
 * Shows the tour description editor and toggles the navigation drawer once when composed.
 */
package com.esri.earth.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.esri.earth.tour.ui.EditTourDescriptionContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Content shown while the tour description is being edited.
@Composable
internal fun AnimatedVisibilityScope.DrawerTourEditAnimatedContent(
    scope: CoroutineScope,
    drawerState: DrawerState
) {
    // Unit key runs this once per entry into composition, not on recompositions.
    LaunchedEffect(Unit) {
        // Outer scope keeps the drawer animation running if this content leaves composition.
        scope.launch(block = {
            drawerState.apply {
                if (isOpen) {
                    close()
                } else {
                    open()
                }
            }
        })
    }
    EditTourDescriptionContainer()
}
