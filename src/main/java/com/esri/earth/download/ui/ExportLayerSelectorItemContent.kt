/*
 * Renders one selectable row for an EarthLayerEntity as ConstraintLayout content: a 16dp layer
 * icon on the left, the layer name in the middle and a toggle button on the right. Every
 * composition writes contentTracker, which ExportLayerSelectorMeasurePolicy reads during
 * measurement, and rebuilds all constraints in the shared scope. Selection comes from comparing
 * index with the shared seletedIndex state, so rows given the same state switch together. After
 * composing, a snapshot of the constraints either seeds the start and end states or is sent
 * through channel.
 */
package com.esri.earth.download.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import kotlinx.coroutines.channels.Channel

class ExportLayerSelectorItemContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val item: EarthLayerEntity,
    private val index: Int,
    private val seletedIndex: MutableState<Int>
) : @Composable () -> Unit {
    /**
     * Runs on every composition of the row, so constraints, colours and icons are recomputed from
     * the current seletedIndex each time.
     */
    override fun invoke() {
        // Signals the measure policy that the content was recomposed
        contentTracker.value = Unit
        // Only an Unknown source is changed; any other source already set is left as it is.
        if (compositionSource.value === CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // The scope is cleared before new refs are created, so each composition builds its
        // constraints from scratch.
        scope.reset()
        // Refs are destructured in order: icon, text, then button.
        val (iconRef, textRef, buttonRef) = scope.createRefs()
        val margin5 = dimensionResource(R.dimen.dp_5)
        val margin16 = dimensionResource(R.dimen.dp_16)
        // The icon is centred vertically, and getLayerIconId picks its image from the layer and
        // whether this row is selected.
        Image(
            modifier = with(scope) {
                Modifier
                    .width(dimensionResource(R.dimen.dp_16))
                    .height(dimensionResource(R.dimen.dp_16))
                    .constrainAs(iconRef) {
                        start.linkTo(parent.start, margin = margin16)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
            },
            painter = painterResource(
                id = getLayerIconId(
                    layer = item,
                    isSelected = index == seletedIndex.value
                )
            ),
            contentDescription = null
        )
        Text(
            modifier = with(scope) {
                Modifier
                    .wrapContentHeight()
                    .constrainAs(textRef) {
                        // The text fills the space from the icon's end plus 5dp to the button's
                        // start; with one line and ellipsis, long names are cut off in that space.
                        width = Dimension.fillToConstraints
                        start.linkTo(iconRef.end, margin = margin5)
                        top.linkTo(parent.top)
                        end.linkTo(buttonRef.start)
                        bottom.linkTo(parent.bottom)
                    }
            },
            text = item.name,
            color = if (index == seletedIndex.value) colorResource(id = R.color.content_stroke_selected) else
                colorResource(id = R.color.content),
            fontSize = dpToSp(dp = dimensionResource(R.dimen.dp_13)),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = EarthComposeTheme.typography.avenir_regular
        )
        IconToggleButton(
            modifier = with(scope) {
                Modifier.constrainAs(buttonRef) {
                    end.linkTo(parent.end, margin = margin16)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
            },
            checked = index == seletedIndex.value,
            onCheckedChange = { seletedIndex.value = index }
        ) {
            Icon(
                painter = painterResource(
                    id = if (index == seletedIndex.value)
                        R.drawable.ic_done_icon else
                        R.drawable.ic_transparent_icon
                ),
                contentDescription = null,
                tint = EarthComposeTheme.colors.contentSelected
            )
        }
        // The first constraint set initializes both states; later ones are sent for animation
        SideEffect {
            // The snapshot is taken after all three children have added their constraints in this
            // composition.
            val set = RawConstraintSet(scope.containerObject.clone())
            // If either state is still null, both get the same set, so start and end match and
            // there is nothing to animate between.
            if (start.value == null || end.value == null) {
                start.value = set
                end.value = start.value
            } else {
                // trySend does not suspend and its result is ignored, so a set the channel does
                // not accept is dropped.
                channel.trySend(set)
            }
        }
    }
}
