/*
 * Draws one basemap tile inside a ConstraintLayout scope: a gray rounded box, an optional 3D badge
 * in its top-left corner, and a caption under the box. The box holds a "more" icon, a bundled
 * imagery picture, or a picture loaded from url with Coil. Each composition marks the content
 * tracker and composition source, resets the scope, and declares the three constrained children.
 * After composition, a SideEffect clones the scope's container into a RawConstraintSet. The first
 * clone seeds both the start and end states, and every later clone goes to the channel, so the
 * caller owns those states and reads the channel.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.TextUnit
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.error
import coil3.request.transformations
import coil3.transform.RoundedCornersTransformation
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import kotlinx.coroutines.channels.Channel

/**
 * isMore, isImagery and is3D choose what is drawn, and margin8 is the single offset used for both
 * the badge and the caption.
 */
@Composable
internal fun BasemapItemConstraintContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<RawConstraintSet>,
    start: MutableState<RawConstraintSet?>,
    end: MutableState<RawConstraintSet?>,
    is3D: Boolean,
    margin8: Dp,
    desc: String?,
    isMore: Boolean,
    isImagery: Boolean,
    url: Any?
) {
    // The shared tracker state is written at the top of every run of this body, before any layout
    // is declared.
    contentTracker.value = Unit
    // Only an Unknown source is relabeled as Content, and a source that is already set is left
    // unchanged.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }

    // Clearing the scope first means the refs and constraints declared below replace the previous
    // pass's instead of adding to them.
    scope.reset()
    with(scope) {
        // The destructuring order binds the refs to the box, the 3D badge and the caption, and the
        // caption's constraints depend on the first one.
        val (basemapItemTop, basemapThreeTopDTitle, basemapTitle) = createRefs()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    colorResource(id = R.color.basemap_content_gray),
                    RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))
                )
                .constrainAs(basemapItemTop) {
                    // The receiver is written out because the function's start and end parameters
                    // would otherwise shadow the anchors of the constrain scope.
                    this.start.linkTo(parent.start)
                    this.end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            contentAlignment = Alignment.Center
        ) {
            // 底图展示
            if (isMore) {
                // The more case wins over isImagery and url and shows a fixed-size icon centered
                // in the box.
                Image(
                    painter = painterResource(id = R.drawable.basemap_more),
                    contentDescription = stringResource(id = R.string.more),
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_32))
                        .height(dimensionResource(id = R.dimen.dp_32)),
                )
            } else {
                // Imagery tiles use a bundled picture, so url is ignored in this branch.
                if (isImagery) {
                    Image(
                        painter = painterResource(id = R.mipmap.default_world_imagery_basemap),
                        contentDescription = null,
                        modifier = Modifier
                            .matchParentSize()
                            .background(
                                colorResource(id = R.color.main_background),
                                RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))
                            )
                            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))),
                        contentScale = ContentScale.FillBounds
                    )
                } else {
                    // The dp_3 resource's raw number is passed as the Coil corner radius, and the
                    // holder drawable is shown both while loading and when the request fails.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .transformations(
                                RoundedCornersTransformation(
                                    dimensionResource(
                                        id = R.dimen.dp_3
                                    ).value
                                )
                            )
                            .data(url)
                            .crossfade(true)
                            .error(R.mipmap.default_basemap_holder)
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .matchParentSize()
                            .background(
                                colorResource(id = R.color.main_background),
                                RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))
                            )
                            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))),
                        placeholder = painterResource(id = R.mipmap.default_basemap_holder),
                        contentScale = ContentScale.FillBounds,
                    )
                }
            }
        }


        // 底图标记
        if (is3D) {
            // The badge is a fixed 24 by 16 box placed margin8 in from the parent's top and start
            // edges.
            Row(
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.dp_24), dimensionResource(id = R.dimen.dp_16))
                    .background(
                        colorResource(id = R.color.track_share_text),
                        RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                    )
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                    .constrainAs(basemapThreeTopDTitle) {
                        this.start.linkTo(parent.start, margin8)
                        top.linkTo(parent.top, margin8)
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The badge text gets its size from the dp_12 resource through dpToSp.
                Text(
                    text = stringResource(id = R.string.three_d_basemap_tag),
                    modifier = Modifier
                        .align(Alignment.CenterVertically),
                    color = colorResource(id = R.color.white_color),
                    fontSize = dimensionResource(id = R.dimen.dp_12).dpToSp(),
                    fontWeight = FontWeight(600),
                    textAlign = TextAlign.Center,
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }
        }

        // A null desc renders as the text "null" because toString is called on the nullable value.
        // The caption sits margin8 below the box and inset from its start edge, and it wraps to at
        // most two ellipsized lines.
        Text(
            text = desc.toString(),
            modifier = Modifier
                .constrainAs(basemapTitle) {
                    this.start.linkTo(basemapItemTop.start, margin8)
                    top.linkTo(basemapItemTop.bottom, margin8)
                },
            color = colorResource(id = R.color.content),
            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_12).value, TextUnitType.Sp),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = EarthComposeTheme.typography.avenir_regular
        )
    }

    // SideEffect runs after each successful composition, so the clone captures the constraints
    // declared just above.
    SideEffect {
        val cloneSet = RawConstraintSet(scope.containerObject.clone())
        // If either state is still empty, both states receive the same clone instance, so the
        // start and end sets match at first.
        if (start.value == null || end.value == null) {
            start.value = cloneSet
            end.value = start.value
        } else {
            // trySend does not suspend, and if the channel cannot take the set, its failure result
            // is ignored and that set is dropped.
            channel.trySend(cloneSet)
        }
    }
}
