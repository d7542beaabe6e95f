/*
 * Draws one row of a layer table of contents inside a ConstraintLayout scope, then records the
 * scope's constraints for the layout to use. Each composition pass first marks the content tracker
 * and composition source, then resets the scope before creating fresh references. Next it lays out
 * four children: the layer icon, a group expander shown only for groups, a visibility toggle and
 * the layer name. After the pass succeeds, a side effect clones the scope's container into a
 * RawConstraintSet. The first snapshot seeds both the start and end states, and later snapshots go
 * through the channel.
 */
package com.esri.earth.layer.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.RawConstraintSet
import androidx.constraintlayout.compose.Visibility

import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.StringHelper

import kotlinx.coroutines.channels.Channel

class TOCLayerItemContainerContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val earthLayerEntity: EarthLayerEntity,
    private val parentLayerEntity: EarthLayerEntity?,
    private val currentIcon: State<State<Int>>,
) {
    @Composable
    operator fun invoke() {
        // The tracker is written on every pass; the value is Unit, so only the write itself
        // carries meaning.
        contentTracker.value = Unit
        // Only a source still at Unknown is switched to Content, so a source set earlier is never
        // overwritten.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Reset must come before createRefs, so this pass starts from empty references and
        // constraints and the snapshot taken later holds only this pass's layout.
        scope.reset()

        with(scope) {
            // The refs are taken by position from the first five that createRefs yields, so
            // reordering these names changes which child each one constrains.
            val (image, layer_name, root, switch_icon, group_icon) = createRefs()
            val widthCom = dimensionResource(id = R.dimen.dp_16)
            val heightCom = dimensionResource(id = R.dimen.dp_24)

            val widthFunctionDp_8 = dimensionResource(id = R.dimen.dp_8)
            val widthFunctionDp_50 = dimensionResource(id = R.dimen.dp_50)
            val marginDp4 = dimensionResource(id = R.dimen.dp_4)
            val marginDp28 = dimensionResource(id = R.dimen.dp_28)

            // Reading both levels of the nested state here means a change to either one recomposes
            // the row with the new icon resource.
            Image(
                painter = painterResource(id = currentIcon.value.value),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(id = R.dimen.dp_16))
                    .constrainAs(image) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // The 28 start margin leaves room to the left of the icon for the group
                        // expander, which hangs off image.start with a 4 margin.
                        start.linkTo(
                            parent.start,
                            margin = marginDp28
                        )
                    },
                contentScale = ContentScale.Fit,
            )

            Image(
                painter = painterResource(id = R.drawable.expend_group_icon),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(group_icon) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(image.start, marginDp4)
                        // Gone rather than hidden, so for a non-group layer the expander takes no
                        // space.
                        visibility =
                            if (earthLayerEntity.isGroup) Visibility.Visible else Visibility.Gone
                    },
                contentScale = ContentScale.FillBounds,
            )

            // The toggle's drawable follows isVisibility on each pass, so after a click the next
            // pass shows the flipped state.
            Image(
                painter = if (earthLayerEntity.isVisibility.value) painterResource(id = R.drawable.ic_visiable_icon) else painterResource(
                    id = R.drawable.ic_nottosee_icon
                ),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_16))
                    .height(dimensionResource(id = R.dimen.dp_10))
                    .background(EarthComposeTheme.colors.transparent)
                    .constrainAs(switch_icon) {
                        top.linkTo(parent.top)
                        end.linkTo(parent.end, margin = widthCom)
                        bottom.linkTo(parent.bottom)
                    }
                    .clickable {
                        // This layer flips first, and then the parent recomputes from its
                        // children's new state; a top-level layer has no parent, so that step is
                        // skipped.
                        earthLayerEntity.visibilityLayer(!earthLayerEntity.isVisibility.value)
                        parentLayerEntity?.updateVisibilityAll()
                    },
                contentScale = ContentScale.FillBounds,
            )

            // The text falls back to the entity's name when layerName is null or empty.
            Text(
                text = (if (StringHelper.isNotNullOrEmpty(earthLayerEntity.layerName.value)) earthLayerEntity.layerName.value else earthLayerEntity.name).toString(),
                modifier = Modifier.constrainAs(layer_name) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(image.end, widthFunctionDp_8)
                    // The 50 end margin keeps the text clear of the toggle, which is 16 wide and
                    // sits 16 from the parent's end.
                    end.linkTo(parent.end, margin = widthFunctionDp_50)
                    // fillToConstraints stretches the text between its start and end links, so
                    // long names are cut with an ellipsis on a single line.
                    width =
                        Dimension.fillToConstraints
                },
                color = colorResource(id = R.color.content),
                fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_regular
            )
        }

        // The first pass seeds both constraint sets; later passes are sent through the channel.
        val syncAction = remember(scope, channel) {
            {
                // The clone keeps the stored set from changing when the next pass calls
                // scope.reset.
                val newData = RawConstraintSet(scope.containerObject.clone())
                if (start.value != null && end.value != null) {
                    channel.trySend(newData)
                } else {
                    start.value = newData
                    // On the first pass start and end point to the same snapshot, so there is
                    // nothing to animate between yet.
                    end.value = start.value
                }
            }
        }
        // SideEffect runs only after a composition succeeds, so every constrainAs block above has
        // run before the snapshot is taken.
        SideEffect(syncAction)
    }
}
