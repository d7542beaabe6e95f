/*
 * Shows a label above a lazy row of path colour items inside a ConstraintLayout scope, and marks
 * each item selected when its colour matches the current graphic's path colour. Choosing an item
 * passes its colour to vm.updatePathColor. Each composition first writes contentTracker, which
 * HorizontalReorderMeasurePolicy reads so that it measures again. After composition a clone of the
 * scope's container is wrapped in a RawConstraintSet. The first one fills both start and end, and
 * each later one is sent to the channel.
 */
package com.esri.earth.tour.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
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
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.dpToSp
import kotlinx.coroutines.channels.Channel

internal class HorizontalReorderConstraintContent constructor(
	private val contentTracker: MutableState<Unit>,
	private val state: Ref<CompositionSource>,
	private val scope: ConstraintLayoutScope,
	private val channel: Channel<RawConstraintSet>,
	private val start: MutableState<RawConstraintSet?>,
	private val end: MutableState<RawConstraintSet?>,
	private val margin16: Dp,
	private val margin14: Dp,
	private val vm: MyToursViewModel,
) {
	@Composable
	operator fun invoke() {
		contentTracker.value = Unit
		// Only the first composition moves the source from Unknown to Content; any value set
		// elsewhere is left alone.
		if (state.value == CompositionSource.Unknown) {
			state.value = CompositionSource.Content
		}
		// Reset before createRefs so each composition gets references for these two children in
		// the same order, not extra ones.
		scope.reset()
		val (text, recyclerView) = scope.createRefs()
		Text(
			text = stringResource(R.string.path),
			modifier =
			with(scope) {
				Modifier.constrainAs(
					ref = text,
					constrainBlock = TextConstraint(margin = margin16),
				)
			},
			color = colorResource(R.color.content),
			fontSize = dimensionResource(R.dimen.dp_14).let {
				// The dimension is in dp, so it is converted to sp to serve as a font size.
				it.dpToSp()
			},
			style = EarthComposeTheme.typography.avenir_demibold,
		)
		LazyRow(
			modifier =
			with(scope) {
				Modifier.fillMaxWidth()
					.wrapContentWidth()
					.constrainAs(
						ref = recyclerView, constrainBlock = {
							start.linkTo(
								anchor = parent.start,
							)
							end.linkTo(
								anchor = parent.end,
							)
							top.linkTo(anchor = text.bottom, margin = margin14)
						},
					)
			},
			horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
			content = {
				val pathColorList = vm.tourPathColorList
				items(
					count = pathColorList.size, key = null,
					contentType = {
						pathColorList[it]
						null
					},
				) {
					val color = pathColorList[it]
					// Throws NullPointerException when currentGraphicBean or its pathColor is
					// null, because of the non-null assertion.
					ColorPathItem(
						isSelected = StringHelper.equals(
							str1 = color.color,
							str2 = vm.currentGraphicBean?.pathColor!!.value,
						),
						color = color,
						index = it, modifier = null,
						onColorSelected = { vm.updatePathColor(color.color) },
					)
				}
			},
		)
		// SideEffect runs after every successful composition, and remember keyed on scope and
		// channel keeps one lambda until either changes.
		SideEffect(
			remember(scope, channel) {
				{
					val set = RawConstraintSet(
						scope.containerObject.clone(),
					)
					// On the first run both are null, so start and end point to the same set;
					// trySend does not suspend and drops the set if the channel refuses it.
					if (start.value != null && end.value != null) {
						channel.trySend(element = set)
					} else {
						start.value = set
						end.value = start.value
					}
				}
			},
		)
	}
}
