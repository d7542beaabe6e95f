/*
 * Tour entrance screen shown from the drawer; closing starts in an effect while the placemark
 * reset runs directly in composition.
 */
package com.esri.earth.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.tour.ui.TourEntranceContainer
import kotlinx.coroutines.CoroutineScope

internal class NavigationDrawerContent25(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val mainViewModel: MainViewModel,
) {

    // Closes the drawer, clears the selected placemarks and shows the tour entrance.
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // Keyed on Unit, so closing starts once per entry into composition.
        LaunchedEffect(Unit) { drawerState.close() }
        // Runs on each recomposition; a null view model or list skips it.
        mainViewModel.myToursViewModel?.selectPlacemarkList?.clear()
        TourEntranceContainer()
    }
}
