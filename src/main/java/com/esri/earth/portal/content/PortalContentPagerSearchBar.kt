/*
 * Builds the pager's SearchActionBar. Sort, filter and search are wired to small actions that each
 * set one flag on the shared view model. The close action only forwards to the caller's close
 * callback.
 */
package com.esri.earth.portal.content

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.esri.earth.portal.content.ui.SearchActionBar
import com.esri.earth.portal.viewmodel.PortalContentViewModel

class PortalContentPagerSearchBar(
    private val vm: PortalContentViewModel,
    private val onClosePortalContent: () -> Unit,
    private val offsetY: MutableState<Float>
) {

    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Runs on every composition of the bar, so offsetY goes back to zero whenever the bar is
        // shown or recomposed.
        offsetY.value = 0f
        SearchActionBar(
            modifier = Modifier,
            viewModel = vm,
            onSortAction = PortalContentPagerSortAction(vm),
            onFilterAction = PortalContentPagerFilterAction(vm),
            onSearchAction = PortalContentPagerSearchAction(vm),
            onCloseSearchBarAction = remember(onClosePortalContent) {
                // Unlike the other three actions, which are new instances on each recomposition,
                // this one is kept until onClosePortalContent changes.
                PortalContentPagerSearchCloseAction(onClosePortalContent)
            }
        )
    }
}
