/*
 * Shows the search action bar, routing its sort, filter, search and back events to the matching
 * action objects.
 */
package com.esri.earth.portal.content

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.esri.earth.portal.content.ui.SearchActionBar
import com.esri.earth.portal.viewmodel.PortalContentViewModel

//Search Action Bar
@Composable
fun AnimatedVisibilityScope.PortalSearchBar(
    vm: PortalContentViewModel,
    onClosePortalContent: () -> Unit,
    offsetY: MutableState<Float>
) {
    // Runs on each composition, zeroing any leftover drag offset.
    offsetY.value = 0f
    // Actions are remembered per vm or callback, so they are rebuilt only when that input changes.
    SearchActionBar(
        Modifier,
        vm,
        onSortEvent = remember(vm) { SortAction(vm) },
        onFilterEvent = remember(vm) { FilterAction(vm) },
        onSearchEvent = remember(vm) { SearchAction(vm) },
        onClosePortalContent = remember(onClosePortalContent) { SearchBackAction(onClosePortalContent) },
    )
}
