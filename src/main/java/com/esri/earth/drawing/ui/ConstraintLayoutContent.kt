/*
 * Builds the content of a constraint layout with two buttons side by side, a style button and a
 * move button, separated by a 16dp spacer. Each composition resets the shared
 * ConstraintLayoutScope, creates its references again and declares the constraints afresh. Both
 * buttons read pointEditEnable from the view model to decide whether they take clicks and which
 * icon they show. After the composition commits, a SideEffect turns the scope's container state
 * into a RawConstraintSet. The first run stores that set as both start and end, and later runs
 * push it into the channel.
 */
package com.esri.earth.drawing.ui

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import coil3.compose.AsyncImage
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.resources.ui.theme.EarthComposeTheme
import java.io.File
import kotlinx.coroutines.channels.Channel

private class ConstraintLayoutContent (
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val detailState: DrawingsViewModel,
    private val context: Context
) {
    @Composable
    operator fun invoke() {
        contentTracker.value = Unit
        // Only an Unknown source is switched to Content; a source that is already set is left as
        // it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resetting before createRefs means each composition declares its references and
        // constraints afresh rather than adding to the previous run's.
        scope.reset()
        with(scope) {
            val (pointDataStyle, pointDataStyleIcon, pointDataStyleText) = createRefs()
            // This spacer is the anchor between the two rows: the style row's end is linked to its
            // start and the move row's start to its end, which leaves a 16dp gap between them.
            Spacer(
                modifier = Modifier
                    .width(dimensionResource(com.esri.resources.R.dimen.dp_16))
                    .constrainAs(pointDataStyleText, pointStyleConstraints())
            )

            // Style button: clicks reach pointStyleClick(detailState) only while pointEditEnable
            // is true, and when it is false the row is still drawn but does not respond.
            Row(
                modifier = Modifier
                    .height(dimensionResource(com.esri.resources.R.dimen.dp_40))
                    .constrainAs(pointDataStyle) {
                        // Inside constrainAs, end resolves to the constrained item's anchor from
                        // the lambda's receiver, not to the end state field of this class.
                        end.linkTo(pointDataStyleText.start)
                    }
                    .background(
                        EarthComposeTheme.colors.contentBackground,
                        RoundedCornerShape(dimensionResource(com.esri.resources.R.dimen.dp_2))
                    )
                    .clickable(enabled = detailState.pointEditEnable.value, onClick = pointStyleClick(detailState)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With editing enabled the image loads from the file path in pointStyleIcon;
                // otherwise it shows the disabled mark decoded from a mipmap resource.
                AsyncImage(
                    model = if (detailState.pointEditEnable.value) {
                        File(detailState.pointStyleIcon)
                    } else{
                        BitmapFactory.decodeResource(
                        context.resources,
                        com.esri.resources.R.mipmap.mark_disabled_icon
                    ) },
                    contentDescription = null,
                    modifier = Modifier
                        .width(dimensionResource(com.esri.resources.R.dimen.dp_20))
                        .height(dimensionResource(com.esri.resources.R.dimen.dp_20)),
                    contentScale = ContentScale.FillHeight
                )
                Spacer(modifier = Modifier.width(dimensionResource(com.esri.resources.R.dimen.dp_8)))
                // The font size reuses the numeric value of a dimension as sp, so a dimension of
                // 14dp gives 14.sp, which then follows the user's font scale.
                Text(
                    text = stringResource(id = com.esri.resources.R.string.style),
                    modifier = Modifier
                        .padding(top = dimensionResource(com.esri.resources.R.dimen.dp_2))
                        .wrapContentSize(),
                    color = colorResource(com.esri.resources.R.color.content),
                    fontSize = TextUnit(dimensionResource(com.esri.resources.R.dimen.dp_14).value, TextUnitType.Sp),
                    style = EarthComposeTheme.typography.avenir_medium
                )
            }
            // Move button: it has the same layout as the style button, calls
            // moveClick(detailState) and is gated by the same pointEditEnable flag.
            Row(
                modifier = Modifier
                    .constrainAs(pointDataStyleIcon) {
                        // As above, start here is the constrained item's anchor, not the start
                        // state field.
                        start.linkTo(pointDataStyleText.end)
                    }
                    .height(dimensionResource(com.esri.resources.R.dimen.dp_40))
                    .background(
                        EarthComposeTheme.colors.contentBackground,
                        RoundedCornerShape(dimensionResource(com.esri.resources.R.dimen.dp_2))
                    )
                    .clickable(enabled = detailState.pointEditEnable.value, onClick = moveClick(detailState)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Chooses ic_move_icon while editing is enabled and ic_move_icon_n when it is not.
                Image(
                    painter = painterResource(
                        id = if (detailState.pointEditEnable.value ) com.esri.resources.R.drawable.ic_move_icon else com.esri.resources.R.drawable.ic_move_icon_n
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .width(dimensionResource(com.esri.resources.R.dimen.dp_20))
                        .height(dimensionResource(com.esri.resources.R.dimen.dp_20)),
                    contentScale = ContentScale.FillHeight
                )
                Spacer(modifier = Modifier.width(dimensionResource(com.esri.resources.R.dimen.dp_8)))
                Text(
                    text = stringResource(id = com.esri.resources.R.string.move_string),
                    modifier = Modifier
                        .padding(top = dimensionResource(com.esri.resources.R.dimen.dp_2))
                        .wrapContentSize(),
                    color = colorResource(com.esri.resources.R.color.content),
                    fontSize = TextUnit(dimensionResource(com.esri.resources.R.dimen.dp_14).value, TextUnitType.Sp),
                    style = EarthComposeTheme.typography.avenir_medium
                )
            }
        }
        // Sends the new constraint set once both states are initialized, otherwise seeds them
        SideEffect {
            val state = scope.containerObject
            // The set wraps a clone of the scope's container object rather than the object the
            // scope keeps using.
            val rawSet = RawConstraintSet(state.clone())
            if (start.value != null && end.value != null) {
                // trySend is used because a SideEffect block cannot suspend; its result is not
                // checked.
                channel.trySend(rawSet)
            } else {
                start.value  = rawSet
                // On the first run start and end hold the same set, so both describe one identical
                // layout until a later set is sent through the channel.
                end.value = start.value
            }
        }
    }
}
