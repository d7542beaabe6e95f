/*
 * Builds the same two chained items as the content lambda in TocBasemapConstraintContent, and
 * writes contentTracker so the measure policy runs again. Instead of copying constraint sets, it
 * watches the scope's helpersHashCode. The hash is read before reset and compared again after the
 * chain and items are rebuilt. onHelpersChanged is scheduled only when the two values differ.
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
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.esri.earth.basemap.viewmodel.BasemapViewModel
import com.esri.resources.R

import kotlinx.coroutines.flow.asStateFlow

@Suppress(names = ["FunctionName"])
private class TocBasemapHelpersChanged(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val currentIcon: MutableState<Any?>,
    private val vm: BasemapViewModel,
    private val basemapName: String?,
    private val onMore: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        contentTracker.value = Unit // Assigning the tracker makes the measure policy run again
        // The hash is captured before reset because reset and the chain built below both change
        // it. Reading it afterwards would compare the new value with itself.
        val previousHelpers = scope.helpersHashCode
        // Clearing the scope here keeps refs and helpers from the previous composition out of this
        // pass.
        scope.reset()

        val refs = scope.createRefs()
        val icon = currentIcon
        val name = refs.component1()
        val more = refs.component2()
        scope.createHorizontalChain(name, more, chainStyle = ChainStyle.SpreadInside)
        BasemapItem(
            icon = icon.value,
            isSelected = vm.currentBasemapFlow.asStateFlow().collectAsState().value.basemapId == "86de95d4e0244cba80f0fa2c9403a7b2",
            text = if (basemapName.isNullOrEmpty()) stringResource(R.string.string_no_basemap) else basemapName,
            modifier = with(scope) { Modifier.constrainAs(name, TocBasemapConstrainStart) },
            is3D = vm.currentBasemapFlow.asStateFlow().collectAsState().value.is3D(),
        )

        BasemapItem(
            modifier = with(scope) { Modifier.constrainAs(more, TocBasemapConstrainEnd) }
                .clickable(onClick = remember(onMore) { TocBasemapMoreAction(onMore) }),
            text = stringResource(R.string.more),
            isChevron = true,
        )

        // Example: if the chain is rebuilt with the same refs and style as the last pass, the hash
        // matches and nothing is scheduled. When it differs, SideEffect calls the callback only
        // after this composition is applied.
        if (scope.helpersHashCode != previousHelpers) {
            SideEffect(onHelpersChanged)
        }
    }
}
