/*
 * Content for an AnimatedVisibility slot that shows PlayerSubMenuContainer, wiring its play-path
 * action to TourActionsEditerPlayCurrentTour and its full-extent action to
 * TourActionsEditerPreviewFullExtent.
 */
package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.esri.earth.tour.viewmodel.MyToursViewModel

class TourActionsEditerPlayerSubMenu(
    private val vm: MyToursViewModel, private val context: ComponentActivity
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Fresh handler objects are built on each composition, each holding the same view model
        // and activity.
        PlayerSubMenuContainer(
            modifier = Modifier,
            onPlayPath = TourActionsEditerPlayCurrentTour(vm, context),
            onPlayFullExtent = TourActionsEditerPreviewFullExtent(
                vm
            )
        )
    }
}
