/*
 * AnimatedVisibility content showing the view model's HorizontalReorderList across the full width.
 * A click on an item goes through TourActionsEditerItemSelected, which updates the edit-action
 * visibility and writes the chosen index into the shared currentSelectIndex state that the caller
 * owns.
 */
package com.esri.earth.tour.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.esri.earth.tour.viewmodel.MyToursViewModel

class TourActionsEditerReorderList(
    private val vm: MyToursViewModel,
    private val currentSelectIndex: MutableState<Int>
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        HorizontalReorderList(
            model = vm,
            modifier = Modifier.fillMaxWidth(),
            onItemClick = TourActionsEditerItemSelected(vm, currentSelectIndex)
        )
    }
}
