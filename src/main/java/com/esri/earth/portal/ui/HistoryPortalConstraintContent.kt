/*
 * Composes the history section inside a ConstraintLayout scope: a title and, below it, a
 * LazyColumn listing the view model's portal URLs. Each composition writes the tracker that the
 * measure policy reads and marks the composition source as Content if it is still Unknown. It then
 * rebuilds the refs and emits both children. After composition is applied, a side effect snapshots
 * the scope's constraints into the start and end states or the channel, which is how the layout
 * picks up the current constraint set.
 */
package com.esri.earth.portal.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

import kotlinx.coroutines.channels.Channel

internal class HistoryPortalConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,

    private val scope: ConstraintLayoutScope,

    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val margin16: Float,

    private val vm: PortalViewModel,
    private val onItemClick: (String) -> Unit,
    private val onlongTouchEvent: (x: Float, y: Float, text: String) -> Unit,
    private val margin8: Float
) {
    @Composable
    fun invoke() {
        // Reassigning the tracker makes the measure policy, which reads it, run again with the content
        contentTracker.value = Unit
        // Only an Unknown source is changed, to Content; any other value already set is left as it
        // is.
        var source = compositionSource.value
        if (source == CompositionSource.Unknown) {
            source = CompositionSource.Content
            compositionSource.value = source
        }
        // The refs and constraints are rebuilt from scratch on each composition so that the
        // snapshot taken afterwards reflects only this pass.
        scope.reset()
        val (historyRow, itemListView) = scope.createRefs()
        with(scope) {
            Text(
                text = stringResource(id = R.string.history_string),
                modifier = Modifier
                    .constrainAs(historyRow, remember(margin16) { HistoryPortalTitleConstraint(margin16) }),
                color = colorResource(id = R.color.no_select_font),
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                textAlign = TextAlign.Start,
                style = EarthComposeTheme.typography.avenir_regular
            )
            // fillMaxSize sizes the list within its constraints, and the list constraint ties it
            // to the title row.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .constrainAs(
                        itemListView,
                        remember(historyRow, margin16) { HistoryPortalListConstraint(historyRow, margin16) }
                    ),
                content = remember(vm, onItemClick, onlongTouchEvent, margin16, margin8) {
                    HistoryPortalItemsBuilder(vm, onItemClick, onlongTouchEvent, margin16, margin8)
                }
            )
        }
        // SideEffect runs after each successful composition, so the scope is snapshotted only once
        // its constraints for this pass are complete.
        SideEffect(remember(scope, channel) { HistoryPortalSetStartEndAction(scope, start, end, channel) })
    }
}
