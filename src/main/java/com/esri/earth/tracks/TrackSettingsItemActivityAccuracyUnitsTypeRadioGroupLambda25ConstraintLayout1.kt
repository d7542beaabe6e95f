/*
 * Composes one option row of a radio group inside a ConstraintLayout: a fixed-width title and,
 * linked to its end, a toggle button whose image shows whether this row's index equals the shared
 * seletedIndex. Each pass marks contentTracker, moves compositionSource from Unknown to Content,
 * and clears the scope before rebuilding both references. Tapping an unselected row stores its
 * index in seletedIndex, so every row that reads that state recomposes. After composition commits,
 * a SideEffect turns the scope's container into a RawConstraintSet.
 */
package com.esri.earth.tracks

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.earth.bean.EarthRadioButtonItem
import com.esri.earth.bean.EarthRadioGroupItem
import com.esri.earth.bean.OnRadioButtonCheckedListener
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools
import kotlinx.coroutines.channels.Channel

class TrackSettingsItemActivityAccuracyUnitsTypeRadioGroupLambda25ConstraintLayout1(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<ConstraintSet>,
    private val start: MutableState<ConstraintSet?>,
    private val end: MutableState<ConstraintSet?>,
    private val item: EarthRadioButtonItem,
    private val context: Context,
    private val maxTextWidth: kotlin.jvm.internal.Ref.FloatRef,
    private val index: Int,
    private val seletedIndex: MutableState<Int>,
    private val listener: OnRadioButtonCheckedListener?,
    private val groupItem: EarthRadioGroupItem
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        // Layout2 reads contentTracker during measure, so this write can invalidate that measure
        // pass whenever the state's equality policy counts it as a change.
        contentTracker.value = Unit
        // Only the first pass sets the source; any value other than Unknown is kept as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the references and constraints of the previous pass, so createRefs starts over
        // and the constrainAs blocks below rebuild the layout instead of adding to the old one.
        scope.reset()
        val (title, icon) = scope.createRefs()

        val dimen16 = dimensionResource(id = R.dimen.dp_16)
        val dimen8 = dimensionResource(id = R.dimen.dp_8)
        val title1 = item.option
        //title style
        val title1Color = EarthComposeTheme.colors.contentText
        val title1Style = EarthComposeTheme.typography.avenir_demibold
        // The dimension's number is reused as sp, so a dimension of 14 gives a 14 sp font that
        // follows the user's font scale.
        val title1Size = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp)
        Text(
            text = title1,
            modifier = with(scope) {
                // Width comes from maxTextWidth.element through PackTools.px2dip; rows given the
                // same FloatRef get equal title widths, so their icons, linked to title.end, line
                // up.
                Modifier
                    .width(PackTools.px2dip(context, maxTextWidth.element).dp)
                    .wrapContentHeight()
                    .constrainAs(title) {
                        start.linkTo(parent.start, margin = dimen16)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
            },
            color = title1Color,
            fontSize = title1Size,
            textAlign = TextAlign.Start,
            style = title1Style
        )
        val isChecked = index == seletedIndex.value
        // Taps on the row already selected do nothing, so the listener fires only when the
        // selection moves. With seletedIndex 2, tapping row 2 asks for false and is ignored;
        // tapping row 0 stores 0 and passes groupItem, item and true to the listener, if there is
        // one.
        val onCheckedChange: (Boolean) -> Unit = {
            if (index != seletedIndex.value) {
                seletedIndex.value = index
                listener?.onCheckedChanged(groupItem, item, it)
            }
        }
        IconToggleButton(
            checked = isChecked,
            onCheckedChange = onCheckedChange,
            modifier = with(scope) {
                Modifier
                    .constrainAs(icon) {
                        start.linkTo(title.end, margin = dimen8)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
            },
            content = {
                if (index == seletedIndex.value) {
                    // item.selected must be a Bitmap or an ImageVector: anything that isn't a
                    // vector is cast to Bitmap, and only the vector gets the metalOrange1 tint.
                    if (item.selected !is ImageVector) {
                        val bitmap = item.selected as Bitmap
                        val imageBitmap = bitmap.asImageBitmap()
                        Image(
                            bitmap = imageBitmap,
                            contentDescription = "",
                            modifier = Modifier,
                            contentScale = ContentScale.Fit
                        )
                    } else {
                        val imageVector = item.selected as ImageVector
                        Icon(
                            imageVector = imageVector,
                            contentDescription = "",
                            tint = EarthComposeTheme.colors.metalOrange1,
                            modifier = Modifier
                        )
                    }
                } else {
                    // Unselected rows all show the same ic_primary_lite drawable, whatever the
                    // item holds.
                    Image(
                        painter = painterResource(id = R.drawable.ic_primary_lite),
                        contentDescription = "",
                        modifier = Modifier,
                        contentScale = ContentScale.Fit
                    )
                }
            }
        )
        // the first constraint set fills both states, later ones are sent for animation
        val onChanged: () -> Unit = remember(scope, channel) {
            {
                val newSet = RawConstraintSet(scope.containerObject.clone())
                if (start.value == null || end.value == null) {
                    start.value = newSet
                    end.value = newSet
                } else {
                    // trySend doesn't suspend; if the channel can't take the set right now, it is
                    // dropped rather than queued.
                    channel.trySend(newSet)
                }
            }
        }
        // Runs onChanged after every composition that commits, so the snapshot reflects both
        // constrainAs calls of this pass; remember keyed on scope and channel keeps one callback
        // across recompositions.
        SideEffect(onChanged)
    }
}
