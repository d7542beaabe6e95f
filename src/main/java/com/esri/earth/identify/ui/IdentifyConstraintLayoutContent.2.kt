/*
 * Builds the identify card for one KML placemark inside a ConstraintLayout, laying out a title, a
 * coordinate-copy icon shown only for point geometry, a description, a vertical divider, and edit
 * and share containers on either side of that divider. Each call to invoke writes contentTracker,
 * which IdentifyConstraintLayoutMeasurePolicy reads before measuring. It then clears the scope,
 * recreates the references and constrains every child. After each applied composition, a side
 * effect stores the scope in the start and end states the first time, and on later runs sends it
 * through the channel.
 */
package com.esri.earth.identify.ui

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import com.sytenix.geometry.GeometryEngine
import com.sytenix.geometry.Point
import com.sytenix.mapping.kml.KmlPlacemark
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.identify.viewmodel.IdentifyViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import kotlinx.coroutines.channels.Channel

/** This class is used to emit the content in the ConstraintLayout */
internal class IdentifyConstraintLayoutContent(
    val contentTracker: MutableState<Unit>,
    val compositionSource: Ref<CompositionSource>,
    val constraintScope: ConstraintLayoutScope,
    val channel: Channel<Any>,
    val start: MutableState<Any?>,
    val end: MutableState<Any?>,
    val kmlPlacemark: KmlPlacemark,
    val margin16: Float,
    val margin15: Float,
    val context: Context,
    val margin8: Float,
    val isNonDescription: Boolean,
    val drawingsViewModel: DrawingsViewModel,
    val vm: IdentifyViewModel
) {

    @Composable
    fun invoke() {
        contentTracker.value = Unit
        // Only an Unknown source is changed to Content; any other value is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // Clears the references and constraints left by the previous composition, so createRefs
        // below starts again from an empty scope.
        constraintScope.reset()
        with(constraintScope) {
            // The icon reference is created on every pass, but the title links to it only when the
            // geometry is a Point, which is the same test that decides whether the Image below is
            // emitted.
            val (title, icon, divider, description, unusedRef, editContainer, shareContainer) = createRefs()
            Text(
                modifier = Modifier.constrainAs(title) {
                    // Inside constrainAs, start, top and end are the anchors of the item being
                    // constrained, not this class's start and end states.
                    start.linkTo(parent.start, margin16.dp)
                    top.linkTo(parent.top, margin15.dp)
                    end.linkTo(
                        if (kmlPlacemark.geometry is Point) icon.start else parent.end,
                        margin15.dp
                    )
                    // With both horizontal sides linked, fillToConstraints stretches the title
                    // across the space between them, so a long name is cut off with an ellipsis on
                    // its single line.
                    width = Dimension.fillToConstraints
                },
                text = kmlPlacemark.name.toString(),
                color = colorResource(id = R.color.black_color),
                style = EarthComposeTheme.typography.avenir_demibold,
                fontSize = dimensionResource(id = R.dimen.dp_16).value.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            if (kmlPlacemark.geometry is Point) {
                Image(
                    modifier = Modifier
                        .constrainAs(icon) {
                            end.linkTo(parent.end, margin16.dp)
                            top.linkTo(parent.top, margin15.dp)
                        }
                        .clickable(onClick = {
                            if (context is Activity) {
                                // Any exception thrown while removing Z, casting, formatting or
                                // copying ends in the failure toast instead of propagating.
                                try {
                                    kmlPlacemark.geometry?.let {
                                        // removeZ returns a general geometry, so the result is
                                        // cast back to Point to read its x and y values.
                                        val geometry =
                                            GeometryEngine.removeZ(it) as Point
                                        // Latitude is taken from y and longitude from x; %.6f in
                                        // the format below also prints six decimals, so 34.0522349
                                        // is shown as 34.052235.
                                        val updatedLatitude =
                                            ConversionUtils.roundToDecimalPlace(geometry.y, 6)
                                        val updatedLongitude =
                                            ConversionUtils.roundToDecimalPlace(geometry.x, 6)
                                        // The localized lat_long prefix comes first, followed by
                                        // latitude and then longitude.
                                        val textToCopy = String.format(
                                            "${context.getString(R.string.lat_long)}%.6f° ° %.6f°",
                                            updatedLatitude,
                                            updatedLongitude
                                        )
                                        HitTestUtils.copyToClipboard(context, textToCopy, true)
                                    }
                                } catch (e: Exception) {
                                    HitTestUtils.showToast(
                                        context,
                                        context.getString(R.string.failed_to_copy_coordinates)
                                    )
                                }
                            }
                        }),
                    painter = painterResource(id = R.drawable.ic_navigation_route_icon),
                    contentDescription = null,
                    contentScale = ContentScale.Fit
                )
            }
            // Sits below the title with 15 dp side margins and shows at most two lines; when
            // isNonDescription is set, the item is Gone and the divider and containers attach to
            // the title instead.
            Text(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.dp_55))
                    .constrainAs(description) {
                        top.linkTo(title.bottom, margin8.dp)
                        start.linkTo(parent.start, margin15.dp)
                        end.linkTo(parent.end, margin15.dp)
                        if (isNonDescription) {
                            visibility = Visibility.Gone
                        }
                        width = Dimension.fillToConstraints
                        height = Dimension.wrapContent
                    },
                text = MyDrawingsRepository.getDescriptionInformation(kmlPlacemark),
                color = colorResource(id = R.color.track_share_text),
                style = EarthComposeTheme.typography.avenir_medium,
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Start,
                lineHeight = dpToSp(dimensionResource(id = R.dimen.dp_21)),
                maxLines = 2
            )
            // Linking both horizontal sides to the parent centres this 1-wide line, and the
            // containers use its start and end as their inner edges; its height resource depends
            // on isNonDescription.
            Spacer(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_1))
                    .height(
                        dimensionResource(
                            id = if (isNonDescription) R.dimen.dp_103 else R.dimen.dp_40
                        )
                    )
                    .background(colorResource(id = R.color.base_line))
                    .constrainAs(divider) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // Uses the same top rule as both containers, so the divider and the two
                        // containers always start at the same vertical position.
                        top.linkTo(
                            if (isNonDescription) title.bottom else description.bottom,
                            margin8.dp
                        )
                    }
            )

            DrawingItemContainer(
                Modifier.constrainAs(editContainer) {
                    // Fills the space from the parent's start to the divider's start; a click
                    // first stores the placemark in drawingsViewModel, then sends the Editing
                    // event to vm.
                    start.linkTo(parent.start)
                    end.linkTo(divider.start)
                    top.linkTo(
                        if (isNonDescription) title.bottom else description.bottom,
                        margin8.dp
                    )
                    width = Dimension.fillToConstraints
                }.clickable(onClick = {
                    drawingsViewModel.setSelectedKmlPlacemark(kmlPlacemark)
                    vm.setIdentifyContentEvent(
                        IdentifyContentEvent.Editing,
                        kmlPlacemark
                    )
                }),
                isNonDescription = isNonDescription,
                currentItem = DrawingFeatureItem.Editing
            )

            DrawingItemContainer(
                Modifier.constrainAs(shareContainer) {
                    // Mirrors the edit container on the divider's far side; a click only sends
                    // SharingFeature and does not select the placemark in drawingsViewModel.
                    end.linkTo(parent.end)
                    start.linkTo(divider.end)
                    top.linkTo(
                        if (isNonDescription) title.bottom else description.bottom,
                        margin8.dp
                    )
                    width = Dimension.fillToConstraints

                }.clickable(onClick = {
                    vm.setIdentifyContentEvent(
                        IdentifyContentEvent.SharingFeature,
                        kmlPlacemark
                    )
                }),
                isNonDescription = isNonDescription,
                currentItem = DrawingFeatureItem.Sharing
            )
        }
        // Publishes the constraints of the current composition once it has been applied
        val currentSideEffect: () -> Unit = remember(constraintScope, channel) {
            {
                // On the first run both states are null, so the scope is only stored; every later
                // run sends it instead, and trySend does not suspend, so a send the channel cannot
                // accept at once is dropped.
                if (start.value == null || end.value == null) {
                    start.value = constraintScope
                    end.value = constraintScope
                } else {
                    channel.trySend(constraintScope)
                }
            }
        }
        // SideEffect runs this lambda after every composition that is applied, so the branch above
        // runs once for each successful pass.
        SideEffect(effect = currentSideEffect)
    }
}
