/*
 * Renders three track statistics panels in Jetpack Compose: a live strip, a compact summary row
 * and an expandable detailed sheet with speed and elevation charts. Each panel resolves a
 * TrackDisplayViewModel from the current ViewModelStoreOwner and reads its display state from it.
 * Formatting, chart content and the hosted frame view all come from that view model. The detailed
 * sheet is the only panel that writes back: it sets showDetailedData to false when dragged down or
 * tapped at its handle. The charts are MPAndroidChart LineChart views hosted through AndroidView,
 * and the view model refreshes them in each update pass.
 */
package com.esri.earth.tracks.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.pxToDp
import com.github.mikephil.charting.charts.LineChart

/**
 * Shows live distance, time and speed over a stretched background image, with a view supplied by
 * the view model hosted beneath them.
 */
@Composable
fun TrackDisplayRealtimeData(modifier: Modifier) {
	val context = LocalContext.current
	val viewModelStoreOwner = LocalViewModelStoreOwner.current
	// A ViewModelStoreOwner must be present in composition; with none, the let yields null and the
	// cast to TrackDisplayViewModel throws. A new TrackDisplayViewModel(context) is constructed
	// every time this line runs and is handed to createViewModelWithParameter, which decides which
	// instance comes back.
	val trackDisplayViewModel =
		viewModelStoreOwner?.let {
			BaseViewModel.createViewModelWithParameter(it, TrackDisplayViewModel(context))
		} as TrackDisplayViewModel

	// ContentScale.FillBounds stretches the background to the column's bounds without keeping its
	// aspect ratio. The padding comes after paint in the chain, so the image still covers the
	// padded area.
	Column(
		modifier = modifier
			.paint(
				painterResource(id = R.mipmap.display_data_bg),
				contentScale = ContentScale.FillBounds
			)
			.padding(dimensionResource(id = R.dimen.dp_16)),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		// Each DataItem takes weight(1f), so the three items split the row width evenly, one third
		// each.
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.wrapContentHeight(),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.Top
		) {
			DataItem(
				modifier = Modifier
					.weight(1f)
					.wrapContentHeight(),
				drawableId = R.drawable.ic_distance_icon_black,
				label = stringResource(id = R.string.track_distance),
				value = trackDisplayViewModel.distanceDisplayString
			)
			DataItem(
				modifier = Modifier
					.weight(1f)
					.wrapContentHeight(),
				drawableId = R.drawable.ic_time_icon,
				label = stringResource(id = R.string.track_time),
				value = trackDisplayViewModel.timeDisplayString
			)
			DataItem(
				modifier = Modifier
					.weight(1f)
					.wrapContentHeight(),
				drawableId = R.drawable.ic_speed_icon,
				label = stringResource(id = R.string.track_speed),
				value = trackDisplayViewModel.speedDisplayString
			)
		}
		// The factory runs once, when the view is first placed, and the !! makes a null from
		// getFrameLayout throw at that point. No update lambda is given, so later recompositions
		// leave the view as it is.
		AndroidView(
			factory = { trackDisplayViewModel.getFrameLayout()!! },
			modifier = Modifier
				.padding(top = dimensionResource(id = R.dimen.dp_16))
				.fillMaxWidth()
				.height(dimensionResource(id = R.dimen.dp_73))
		)
	}
}

/**
 * Compact summary row that reads distanceString, timeString and speedString rather than the
 * display-string values used by the live strip.
 */
@Composable
fun TrackDisplayEntireData(modifier: Modifier) {
	val context = LocalContext.current
	val viewModelStoreOwner = LocalViewModelStoreOwner.current
	val trackDisplayViewModel =
		viewModelStoreOwner?.let {
			BaseViewModel.createViewModelWithParameter(it, TrackDisplayViewModel(context))
		} as TrackDisplayViewModel

	// Bottom padding is zero so the items run to the lower edge. fillMaxHeight lets each item take
	// the row's full height, which comes from the caller's modifier.
	Row(
		modifier = modifier
			.paint(
				painterResource(id = R.mipmap.gps_display_data_bg),
				contentScale = ContentScale.FillBounds
			)
			.padding(
				start = dimensionResource(id = R.dimen.dp_8),
				top = dimensionResource(id = R.dimen.dp_18),
				end = dimensionResource(id = R.dimen.dp_8),
				bottom = 0.dp
			),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.Top
	) {
		DataItem(
			modifier = Modifier
				.weight(1f)
				.fillMaxHeight(),
			drawableId = R.drawable.ic_distance_icon_black,
			label = stringResource(id = R.string.track_distance),
			value = trackDisplayViewModel.distanceString
		)
		DataItem(
			modifier = Modifier
				.weight(1f)
				.fillMaxHeight(),
			drawableId = R.drawable.ic_time_icon,
			label = stringResource(id = R.string.track_time),
			value = trackDisplayViewModel.timeString
		)
		DataItem(
			modifier = Modifier
				.weight(1f)
				.fillMaxHeight(),
			drawableId = R.drawable.ic_speed_icon,
			label = stringResource(id = R.string.track_speed),
			value = trackDisplayViewModel.speedString
		)
	}
}

/**
 * Expanded detail sheet: a tappable handle, then total distance and time, then speed and elevation
 * profile cards with charts. Dragging down or tapping the handle sets showDetailedData to false.
 */
@Composable
fun TrackDisplayDetailedData(modifier: Modifier) {
	val context = LocalContext.current
	val viewModelStoreOwner = LocalViewModelStoreOwner.current
	val trackDisplayViewModel =
		viewModelStoreOwner?.let {
			BaseViewModel.createViewModelWithParameter(it, TrackDisplayViewModel(context))
		} as TrackDisplayViewModel

	// Resolved here because constrainAs blocks are not composable and cannot call
	// dimensionResource themselves; both values feed the constraint margins below.
	val start4dp = dimensionResource(id = R.dimen.dp_4)
	val start16dp = dimensionResource(id = R.dimen.dp_16)
	Column(
		modifier = modifier
			.paint(
				painterResource(id = R.mipmap.gps_detailed_data_bg),
				contentScale = ContentScale.FillBounds
			)
			.padding(
				start = dimensionResource(id = R.dimen.dp_16),
				end = dimensionResource(id = R.dimen.dp_16)
			)
			.pointerInput(Unit) {
				// change.consume() on each drag event keeps parent handlers from acting on it as
				// well. Compose y grows downward, so any event with a positive y delta collapses
				// the sheet, even a mostly sideways drag; upward or level moves do nothing.
				detectDragGestures(
					onDrag = { change, dragAmount ->
						change.consume()
						// Dragging the panel down collapses the detailed data
						if (dragAmount.y > 0) {
							trackDisplayViewModel.showDetailedData.value = false
						}
					}
				)
			},
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		// Header strip that also collapses the sheet on tap. indication = null removes the ripple,
		// so a tap gives no visual feedback.
		Column(
			modifier = Modifier
				.fillMaxWidth()
				.height(dimensionResource(id = R.dimen.dp_38))
				.clickable(interactionSource = MutableInteractionSource(), indication = null) {
					trackDisplayViewModel.showDetailedData.value = false
				},
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			// Spacer drawn as a pill-shaped grab handle. The clip comes before background, so the
			// fill takes the rounded outline.
			Spacer(
				modifier = Modifier
					.padding(top = dimensionResource(id = R.dimen.dp_13))
					.width(dimensionResource(id = R.dimen.dp_54))
					.height(dimensionResource(id = R.dimen.dp_6))
					.clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_3)))
					.background(colorResource(id = R.color.black_40))
			)
		}

		// The background is given the same shape as the clip, so the white card and its clipped
		// content share the rounded corners.
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.height(dimensionResource(id = R.dimen.dp_90))
				.background(
					colorResource(id = R.color.white_color),
					RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
				)
				.clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically
		) {
			Column(
				modifier = Modifier
					.weight(1f)
					.wrapContentHeight(),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				Text(
					text = stringResource(id = R.string.summary_total_distance),
					color = colorResource(id = R.color.text_card_black),
					fontSize = dimensionResource(id = R.dimen.dp_12).dpToSp(),
					style = EarthComposeTheme.typography.avenir_demibold
				)
				// Reads distanceString.value directly, so this Text recomposes when that state
				// changes; toString turns whatever the value holds into display text.
				Text(
					text = trackDisplayViewModel.distanceString.value.toString(),
					modifier = Modifier.padding(top = dimensionResource(id = R.dimen.dp_4)),
					color = colorResource(id = R.color.black_color),
					fontSize = dimensionResource(id = R.dimen.dp_20).dpToSp(),
					style = EarthComposeTheme.typography.avenir_medium
				)
			}
			// Thin vertical divider between the two equal-weight columns.
			Spacer(
				modifier = Modifier
					.width(dimensionResource(id = R.dimen.dp_1))
					.height(dimensionResource(id = R.dimen.dp_34))
					.background(colorResource(id = R.color.divide))
			)
			Column(
				modifier = Modifier
					.weight(1f)
					.wrapContentHeight(),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				Text(
					text = stringResource(id = R.string.summary_total_time),
					color = colorResource(id = R.color.text_card_black),
					fontSize = dimensionResource(id = R.dimen.dp_12).dpToSp(),
					style = EarthComposeTheme.typography.avenir_demibold
				)
				Text(
					text = trackDisplayViewModel.timeString.value.toString(),
					modifier = Modifier.padding(top = dimensionResource(id = R.dimen.dp_4)),
					color = colorResource(id = R.color.black_color),
					fontSize = dimensionResource(id = R.dimen.dp_20).dpToSp(),
					style = EarthComposeTheme.typography.avenir_medium
				)
			}
		}
		// Card height comes from chartHeight, a pixel value truncated by toInt and then turned
		// into dp with pxToDp. For example, a chartHeight of 300.7 becomes 300 px before
		// conversion. zIndex(8f) draws the card above siblings left at the default zIndex.
		ConstraintLayout(
			modifier = Modifier
				.padding(top = dimensionResource(id = R.dimen.dp_16))
				.fillMaxWidth()
				.height(trackDisplayViewModel.chartHeight.toInt().pxToDp())
				.background(
					colorResource(id = R.color.white_color),
					RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
				)
				.clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
				.padding(dimensionResource(id = R.dimen.dp_16))
				.zIndex(8f)
		) {
			// createRefs is destructured so that each name on the left is bound to its own
			// reference for one constrained child.
			val (speedTitle, speedUnit, speedChart) = createRefs()
			Text(
				text = stringResource(id = R.string.speed_profile),
				modifier = Modifier.constrainAs(speedTitle) {
					top.linkTo(parent.top)
					start.linkTo(parent.start)
				},
				color = colorResource(id = R.color.black_color),
				fontSize = dimensionResource(id = R.dimen.dp_16).dpToSp(),
				style = EarthComposeTheme.typography.avenir_demibold
			)
			// The unit label sits just after the title and is aligned to the title's bottom edge
			// rather than its top, so the smaller text rests on the same lower line.
			Text(
				text = trackDisplayViewModel.speedUnitString.value,
				modifier = Modifier.constrainAs(speedUnit) {
					start.linkTo(speedTitle.end, start4dp)
					bottom.linkTo(speedTitle.bottom)
				},
				color = colorResource(id = R.color.text_card_black),
				fontSize = dimensionResource(id = R.dimen.dp_12).dpToSp(),
				style = EarthComposeTheme.typography.avenir_demibold
			)
			// The factory creates the LineChart once. The update lambda runs after creation and
			// again whenever state it reads changes, and it hands all chart content to
			// updateSpeedChart. Fill-to-constraints lets the chart take the space left between the
			// title and the card's bottom.
			AndroidView(
				factory = { LineChart(it) },
				modifier = Modifier.constrainAs(speedChart) {
					top.linkTo(speedTitle.bottom, start16dp)
					start.linkTo(parent.start)
					end.linkTo(parent.end)
					bottom.linkTo(parent.bottom)
					width = Dimension.fillToConstraints
					height = Dimension.fillToConstraints
				},
				update = { chart -> trackDisplayViewModel.updateSpeedChart(chart, context) }
			)
		}

		// This card is dp_40 taller than the speed card, the same dimension used for the legend
		// row's height, so the extra row above the chart does not take space from a card of equal
		// size.
		ConstraintLayout(
			modifier = Modifier
				.padding(top = dimensionResource(id = R.dimen.dp_16))
				.fillMaxWidth()
				.height(trackDisplayViewModel.chartHeight.toInt().pxToDp() + dimensionResource(id = R.dimen.dp_40))
				.background(
					colorResource(id = R.color.white_color),
					RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
				)
				.clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
				.padding(dimensionResource(id = R.dimen.dp_16))
				.zIndex(8f)
		) {
			val (elevationTitle, elevationUnit, legend, eleChart) = createRefs()
			Text(
				text = stringResource(id = R.string.elevation_profile),
				modifier = Modifier.constrainAs(elevationTitle) {
					top.linkTo(parent.top)
					start.linkTo(parent.start)
				},
				color = colorResource(id = R.color.black_color),
				fontSize = dimensionResource(id = R.dimen.dp_16).dpToSp(),
				style = EarthComposeTheme.typography.avenir_demibold
			)
			Text(
				text = trackDisplayViewModel.eleUnitString.value,
				modifier = Modifier.constrainAs(elevationUnit) {
					start.linkTo(elevationTitle.end, start4dp)
					bottom.linkTo(elevationTitle.bottom)
				},
				color = colorResource(id = R.color.text_card_black),
				fontSize = dimensionResource(id = R.dimen.dp_12).dpToSp(),
				style = EarthComposeTheme.typography.avenir_demibold
			)

			// Legend row spanning the card width, with two equal-weight halves that each hold a
			// short line sample and a unit label.
			Row(
				modifier = Modifier
					.height(dimensionResource(id = R.dimen.dp_40))
					.constrainAs(legend) {
						top.linkTo(elevationTitle.bottom, start16dp)
						start.linkTo(parent.start)
						end.linkTo(parent.end)
						width = Dimension.fillToConstraints
					},
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically
			) {
				// Speed legend: a black line sample and the speed unit text, both centered
				// vertically in this half.
				ConstraintLayout(
					modifier = Modifier
						.weight(1f)
						.wrapContentHeight()
				) {
					val (speedLegendLine, speedLegendText) = createRefs()
					Spacer(
						modifier = Modifier
							.constrainAs(speedLegendLine) {
								start.linkTo(parent.start)
								centerVerticallyTo(parent)
							}
							.width(dimensionResource(id = R.dimen.dp_16))
							.height(dimensionResource(id = R.dimen.dp_2))
							.background(colorResource(id = R.color.black_color))
					)
					// Reuses speedUnitString, the same state shown beside the speed profile title.
					Text(
						text = trackDisplayViewModel.speedUnitString.value,
						modifier = Modifier.constrainAs(speedLegendText) {
							start.linkTo(speedLegendLine.end, start4dp)
							centerVerticallyTo(parent)
						},
						color = colorResource(id = R.color.text_card_black),
						fontSize = dimensionResource(id = R.dimen.dp_12).dpToSp(),
						style = EarthComposeTheme.typography.avenir_medium
					)
				}
				// Elevation legend, laid out like the speed one but with the text_card_black
				// colour for its line sample.
				ConstraintLayout(
					modifier = Modifier
						.weight(1f)
						.wrapContentHeight()
				) {
					val (elevationLegendLine, elevationLegendText) = createRefs()
					Spacer(
						modifier = Modifier
							.constrainAs(elevationLegendLine) {
								start.linkTo(parent.start)
								centerVerticallyTo(parent)
							}
							.width(dimensionResource(id = R.dimen.dp_16))
							.height(dimensionResource(id = R.dimen.dp_2))
							.background(colorResource(id = R.color.text_card_black))
					)
					Text(
						text = trackDisplayViewModel.eleUnitString.value,
						modifier = Modifier.constrainAs(elevationLegendText) {
							start.linkTo(elevationLegendLine.end, start4dp)
							centerVerticallyTo(parent)
						},
						color = colorResource(id = R.color.text_card_black),
						fontSize = dimensionResource(id = R.dimen.dp_12).dpToSp(),
						style = EarthComposeTheme.typography.avenir_medium
					)
				}
			}

			// The chart fills from below the legend to the card's bottom. updateElevationChart
			// receives the chart when it is created and again on each update pass that reaches
			// this lambda.
			AndroidView(
				factory = { LineChart(it) },
				modifier = Modifier.constrainAs(eleChart) {
					top.linkTo(legend.bottom, start16dp)
					start.linkTo(parent.start)
					end.linkTo(parent.end)
					bottom.linkTo(parent.bottom)
					width = Dimension.fillToConstraints
					height = Dimension.fillToConstraints
				},
				update = { chart -> trackDisplayViewModel.updateElevationChart(chart, context) }
			)
		}

	}
}
