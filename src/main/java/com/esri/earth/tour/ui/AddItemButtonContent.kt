/*
 * Builds the add button shown in a row of tour items, implemented as a composable function object
 * that takes an AnimatedVisibilityScope. Clicking it flags an add-item action on the shared
 * MainViewModel read from a thread-local, hides the tour edit stage, stores this row's index as
 * the insert position and hides the item edit actions.
 */
package com.esri.earth.tour.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.extend.IconBGBlueSelector

class AddItemButtonContent(
    private val thisRow:RowScope,
    private val vm:MyToursViewModel,
    private val index:Int
): @Composable (AnimatedVisibilityScope) -> Unit{
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // The size and align calls run inside RowScope so that align(CenterVertically) is
        // available, and the start padding comes after size, so it is taken out of the 28 by 32
        // area.
        val modifier = thisRow.run {
            Modifier.size(
                dimensionResource(id = R.dimen.dp_28),
                dimensionResource(id = R.dimen.dp_32)
            ).align(Alignment.CenterVertically)
        }.padding(start = dimensionResource(id = R.dimen.dp_8))
        // Each cast of the thread-local value throws if no MainViewModel is set on the calling
        // thread.
        IconBGBlueSelector(
            modifier = modifier,
            onClick = {
                (mainViewModelThreadLocal.get() as MainViewModel).isAddNewItemAction.value =
                    true
                (mainViewModelThreadLocal.get() as MainViewModel).tourEditVisibleStage.value =
                    false
                vm.currentAddIndex.value = index
                vm.isEditItemActionVisibility = false
            },
            res = R.drawable.ic_add_tour_item
        )
    }

}
