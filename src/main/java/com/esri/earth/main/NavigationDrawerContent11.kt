/*
 * Shows AddDataMenuListContainers wired to onItemClick and, on first composition, starts closing
 * the drawer through the supplied coroutine scope.
 */
package com.esri.earth.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.esri.earth.main.ui.AddDataMenuListContainers
import com.esri.earth.main.ui.onItemClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NavigationDrawerContent11(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // The Unit key runs this once per entry into composition, not on recomposition.
        LaunchedEffect(Unit) {
            // The outer scope lets the close continue even if this effect is cancelled.
            scope.launch {
                drawerState.close()
            }
        }
        AddDataMenuListContainers(
            OnItemClick = ::onItemClick
        )
    }
}
