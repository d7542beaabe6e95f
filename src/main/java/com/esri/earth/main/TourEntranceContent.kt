/*
 * Shows the tour entrance screen, closes the drawer once when it enters composition, and clears
 * the tours view model's selected placemarks.
 */
package com.esri.earth.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.tour.ui.TourEntranceContainer
import kotlinx.coroutines.CoroutineScope

class TourEntranceContent(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val mainViewModel: MainViewModel
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        LaunchedEffect(Unit) { drawerState.close() }
        // Runs on every recomposition, not just once; it is skipped if either value is null.
        mainViewModel.myToursViewModel?.selectPlacemarkList?.clear()
        TourEntranceContainer()
    }
}
