/*
 * Composes one filter section inside a ConstraintLayout scope: a header (a thin divider when the
 * title is 0, otherwise the title text) and a two-column FlowRow of chips constrained beneath it.
 * Each composition resets the scope and creates its references before anything is constrained.
 * After composition, the scope's resulting constraints go to FilterItemListLayoutEffect, which
 * seeds the shared start and end sets or sends later sets through the channel. The tracker,
 * composition source, scope and constraint states are passed in by the caller and written here.
 */
package com.esri.earth.portal.content.entity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.channels.Channel

// Content of the ConstraintLayout in FilterItemList
internal class FilterItemListLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val title: Int,
    private val margin16: Dp,
    private val viewModel: PortalContentViewModel,
    private val list: List<FilterContentItem>,
    private val stageDelegate: State<FilterQueryContent>
) {

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke() {
        contentTracker.value = Unit
        // Marks the source as Content only once, leaving any source already recorded untouched.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resetting before createRefs restarts the scope's references, so each composition gets
        // the same title and content pair instead of new ones.
        scope.reset()
        val composeConstraint = scope.createRefs()
        val (titleItem, contentItem) = composeConstraint
        // Title 0 draws a full-width 1 dp divider in place of a header; the click handler treats
        // this section like item type.
        if (title == 0) {
            Spacer(
                modifier = with(scope) {
                    Modifier
                        .height(dimensionResource(id = R.dimen.dp_1))
                        .constrainAs(titleItem, FillWidthConstraint)
                }
                    .background(color = colorResource(id = R.color.content_background))
            )
        } else {
            // The dimension's raw value is reused as an sp size, so the header follows font
            // scaling; long titles stop at one line with an ellipsis.
            Text(
                text = stringResource(id = title),
                color = colorResource(id = R.color.content),
                fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_demibold,
                modifier = with(scope) {
                    Modifier.constrainAs(titleItem, TopStartConstraint)
                }
            )
        }
        // At most two chips per row with dp_8 gaps both ways; the row sits below the header by
        // margin16.
        FlowRow(
            modifier = with(scope) {
                // remember keeps the same constraint block across recompositions while the title
                // reference and margin stay unchanged.
                Modifier.constrainAs(
                    contentItem,
                    remember(titleItem, margin16) { BelowTitleConstraint(titleItem, margin16) }
                )
            },
            verticalArrangement = Arrangement
                .spacedBy(dimensionResource(id = R.dimen.dp_8)),
            horizontalArrangement = Arrangement
                .spacedBy(dimensionResource(id = R.dimen.dp_8)),
            maxItemsInEachRow = 2
        ) {
            // The row content object is created on each composition and called with this
            // FlowRowScope, so chip weights apply within this row.
            FilterFlowRowContent(
                viewModel = viewModel,
                list = list,
                title = title,
                stageDelegate = stageDelegate
            )(this)
        }
        // The effect is reused while scope and channel stay the same; start and end are not keys,
        // so it keeps the states it was first built with.
        val emitMutableState = remember(scope, channel) {
            FilterItemListLayoutEffect(scope = scope, start = start, end = end, channel = channel)
        }
        // SideEffect runs after each successful composition, so the constraints read from the
        // scope include everything composed above.
        SideEffect(emitMutableState)
    }
}
