/*
 * Shows the TOCContainers panel inside an animated visibility scope and closes the navigation
 * drawer once on first composition. The panel slides horizontally over 400 ms while fading. Its
 * two click callbacks write view-model visibility flags that switch to the add-data menu or to
 * point drawing.
 */
package com.esri.earth.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.esri.earth.main.ui.TOCContainers
import com.esri.earth.main.viewmodel.MainViewModel

import kotlinx.coroutines.CoroutineScope

@Composable
fun AnimatedVisibilityScope.NavigationDrawerAnimatedContent(
    scope: CoroutineScope,
    drawerState: DrawerState,
    mainViewModel: MainViewModel
) {
    // This lambda is remembered per drawerState. The effect below is keyed on Unit, so it keeps
    // the lambda from the first composition even if drawerState changes.
    val function: suspend () -> Unit = remember(drawerState) {
        suspend { closeNavigationDrawerFromPanel(drawerState) }
    }
    // DrawerState.close suspends, so it runs in an effect, once when this content is composed.
    LaunchedEffect(Unit) { function() }

    // Both offset lambdas return 400 px whatever the width, so the panel enters from 400 px right
    // and exits toward 400 px right.
    val enter =
        slideInHorizontally(
            animationSpec = tween(400),
            initialOffsetX = NavigationDrawerSlideInOffset
        ) + fadeIn()

    val exit =
        slideOutHorizontally(
            animationSpec = tween(400),
            targetOffsetX = NavigationDrawerSlideOutOffset
        ) + fadeOut()

    TOCContainers(
        modifier = Modifier.animateEnterExit(
            enter = enter,
            exit = exit
        ),
        AddDataClick = ShowAddDataMenuAction(mainViewModel),
        AddDrawingClick = ShowDrawPointAction(mainViewModel)
    )
}
