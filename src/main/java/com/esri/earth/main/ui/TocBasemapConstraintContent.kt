/*
 * Supplies the constraint layout's content with two items chained across the row: the basemap name
 * item and a clickable "more" chevron item. On each composition it writes contentTracker, which
 * the measure policy reads, so that measuring runs again. It then clears the scope and rebuilds
 * the refs, the chain and both items. After the composition is applied, a SideEffect copies the
 * scope's container into a RawConstraintSet. The first copy fills both start and end, and every
 * later copy is sent through channel.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.node.Ref
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import com.esri.earth.basemap.viewmodel.BasemapViewModel
import com.esri.resources.R

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.asStateFlow

@Suppress(names = ["FunctionName"])
private class TocBasemapConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val currentIcon: MutableState<Any?>,
    private val vm: BasemapViewModel,
    private val basemapName: String?,
    private val onMore: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        contentTracker.value = Unit // Assigning the tracker makes the measure policy run again
        // Only Unknown is replaced, so a source that is already set is left alone.
        if (compositionSource.value === CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Reset comes before createRefs so that refs and chains from the previous composition do
        // not pile up and each pass rebuilds the constraints from scratch.
        scope.reset()
        val refs = scope.createRefs()
        val icon = currentIcon
        val name = refs.component1()
        val more = refs.component2()
        // SpreadInside puts the name at the start edge and "more" at the end edge, with the free
        // space between them.
        scope.createHorizontalChain(name, more, chainStyle = ChainStyle.SpreadInside)
        // isSelected is true only when the current basemap id equals the fixed id. The text falls
        // back to the no-basemap string when basemapName is null or "".
        BasemapItem(
            icon = icon.value,
            isSelected = vm.currentBasemapFlow.asStateFlow().collectAsState().value.basemapId == "86de95d4e0244cba80f0fa2c9403a7b2",
            text = if (basemapName.isNullOrEmpty()) stringResource(R.string.string_no_basemap) else basemapName,
            modifier = with(scope) { Modifier.constrainAs(name, TocBasemapConstrainStart) },
            is3D = vm.currentBasemapFlow.asStateFlow().collectAsState().value.is3D(),
        )

        // The click handler is remembered with onMore as its key, so it is rebuilt only when that
        // callback changes.
        BasemapItem(
            modifier = with(scope) { Modifier.constrainAs(more, TocBasemapConstrainEnd) }
                .clickable(onClick = remember(onMore) { TocBasemapMoreAction(onMore) }),
            text = stringResource(R.string.more),
            isChevron = true,
        )
        // The first composition seeds start and end; later ones send the new set through the channel.
        SideEffect(remember(scope, channel) {
            {
                // The container is cloned so that later edits to the scope do not change a set
                // that has already been stored or sent.
                val set = RawConstraintSet(scope.containerObject.clone())
                // Example: on the first run both are null, so the else branch seeds them. On the
                // second run both are set, so the new set goes through trySend, which does not
                // suspend and returns a failed result if the channel cannot take it.
                if (start.value != null && end.value != null) {
                    channel.trySend(set)
                } else {
                    start.value = set
                    // end holds the same instance as start, so both begin equal.
                    end.value = start.value
                }
            }
        })
    }
}
