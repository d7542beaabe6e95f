/*
 * Draws one sub layer row inside a ConstraintLayout: an optional expand arrow, a layer icon, the
 * layer name and a visibility toggle at the end. Each composition first marks content tracking and
 * resets the scope, then creates four refs and constrains each child to them. The arrow and name
 * clicks change state on the entity, while the visibility click only reports the wanted value
 * through onVisibleChanged. After every successful composition the start and end state values are
 * sent through the channel.
 */
package com.esri.earth.layer.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import coil3.compose.AsyncImage
import com.esri.earth.layer.entity.EarthGroupLayerEntity
import com.esri.earth.layer.viewmodel.SubLayerViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableNoRippleLimit
import kotlinx.coroutines.channels.Channel

/**
 * Constraint layout content of a sub layer row: expand arrow, visibility toggle, layer icon and layer name.
 */
class SubLayerItemContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Set<Any?>>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val hasChild: Boolean,
    private val childListVisible: MutableState<Boolean>,
    private val arrowLeftMargin: Float,
    private val bean: EarthGroupLayerEntity,
    private val onVisibleChanged: (Boolean) -> Unit,
    private val iconLeftMargin: Float,
    private val viewModel: SubLayerViewModel
) {
    @Composable
    operator fun invoke() {
        // Writing contentTracker registers a read/write the layout can observe, and the source is
        // only moved from Unknown to Content, never overwritten once set.
        Unit.apply {
            contentTracker.value = this
            if (compositionSource.value == CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }
            // Reset before createRefs so refs and constraints from an earlier composition do not
            // pile up in the scope.
            scope.reset()
        }
        // Refs map to arrow, layer icon, name and visibility toggle in that order, and the name is
        // constrained between the second and fourth.
        val (firstRef, secondRef, thirldRef, fourthRef) = scope.createRefs()
        val flow = dimensionResource(id = R.dimen.dp_8)
        // Without children no arrow is drawn, but the icon still uses its own iconLeftMargin, so
        // rows keep their alignment either way.
        if (hasChild) scope.run {
            val ic_Type = painterResource(id = if (childListVisible.value) R.drawable.ic_sublayer_down_icon else R.drawable.ic_sublayer_right_icon)
            Image(
                painter = ic_Type,
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_16))
                    .height(dimensionResource(R.dimen.dp_16))
                    .constrainAs(firstRef) {
                        start.linkTo(parent.start, arrowLeftMargin.dp)
                        centerVerticallyTo(parent)
                    }
                    .clickableNoRippleLimit {
                        if (hasChild) {
                            // Rows without a subChildList ignore the tap, so the arrow does not
                            // flip. Expanding fills subLayerEntities from subChildList and
                            // collapsing clears them.
                            if (bean.subChildList != null) {
                                childListVisible.value = !childListVisible.value
                                if (childListVisible.value) {
                                    bean.getListLayerEntities(bean.subChildList!!)
                                } else {
                                    bean.subLayerEntities.clear()
                                }
                            }
                        }
                    },
                contentScale = ContentScale.Fit,
            )
        }
        scope.run {
            // The painter follows bean.isVisibility, so the icon only changes once something
            // updates that state.
            val visibilityIcon = painterResource(id = if (bean.isVisibility.value) R.drawable.ic_visiable_icon else R.drawable.ic_nottosee_icon)
            Image(
                painter = visibilityIcon,
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_16))
                    .height(dimensionResource(R.dimen.dp_16))
                    .constrainAs(fourthRef) {
                        end.linkTo(parent.end)
                        centerVerticallyTo(parent)
                    }
                    .clickableNoRippleLimit { onVisibleChanged(!bean.isVisibility.value) },
                contentScale = ContentScale.Fit
            )
        }
        scope.run {
            AsyncImage(
                model = bean.icon.value,
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_16))
                    .height(dimensionResource(R.dimen.dp_16))
                    .constrainAs(secondRef) {
                        start.linkTo(parent.start, iconLeftMargin.dp)
                        centerVerticallyTo(parent)
                    },
                contentScale = ContentScale.Fit
            )
        }
        // The null checks are needed because calling toString on a null name gives the text
        // "null". For example a coreLayer named "Roads" shows "Roads", while a null coreLayer and
        // an empty name fall through to layerName.value.
        scope.run {
            // Prefer the core layer name, then the entity name, then the layer name state
            val subText = if (bean.coreLayer != null && bean.coreLayer?.name.toString().isNotEmpty() && !StringHelper.equals("null", bean.coreLayer?.name)) {
                bean.coreLayer?.name.toString()
            } else if (bean.name.isNotEmpty() && !StringHelper.equals("null", bean.name)) {
                bean.name
            } else {
                bean.layerName.value
            }
            Text(
                modifier = Modifier
                    .wrapContentHeight()
                    .constrainAs(thirldRef) {
                        start.linkTo(secondRef.end, flow)
                        end.linkTo(fourthRef.start, flow)
                        // The width fills the space between the icon and the toggle, so long names
                        // are cut to one line with an ellipsis.
                        width = Dimension.fillToConstraints
                        centerVerticallyTo(parent)
                    }
                    .clickableNoRippleLimit {
                        // Only the basemap gallery panel turns the layer visible on a name tap,
                        // and the tap never hides it.
                        if (viewModel.panelType == PanelType.TypeBasemapGallery) {
                            bean.isVisibility.value = true
                        }
                    },
                text = subText.toString(),
                color = colorResource(R.color.content),
                fontSize = dpToSp(dimensionResource(id = R.dimen.dp_14)),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_regular,
            )
        }
        // Remembering the lambda by scope and channel keeps one instance across recompositions,
        // and trySend does not suspend, so it can run inside SideEffect.
        val sideEffect: () -> Unit = remember(scope, channel) {
            { scope.apply { channel.trySend(mutableSetOf(start.value, end.value)) } }
        }
        SideEffect(sideEffect)
    }
}
