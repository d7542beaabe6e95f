/*
 * Draws one guide page inside a ConstraintLayout scope: a centered title, a description
 * constrained against the title, and either an animated GIF or a static image, each positioned
 * through its own constraint helper. Each composition first writes contentTracker, sets the
 * composition source to Content if it is still unknown, and resets the scope before creating
 * references. After the composition is applied, a side effect copies the scope's container into a
 * RawConstraintSet and hands it to the start and end states or to the channel.
 */
package com.esri.earth.guid

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import coil3.ImageLoader
import coil3.compose.rememberAsyncImagePainter
import coil3.gif.AnimatedImageDecoder
import com.esri.earth.guid.ui.GuideItemData
import com.esri.resources.R
import com.esri.resources.stringAppName
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import kotlinx.coroutines.channels.Channel

/**
 * The constraint content to guid page content
 */
internal class GuidePageConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val guideItemData: GuideItemData,
    private val index: Int,
    private val margin24: Dp,
    private val margin48: Dp,
    private val margin14: Dp,
    private val margin104: Dp,
) {

    @Composable
    operator fun invoke() {
        // Writing this state on every composition invalidates any snapshot reader of it, so code
        // that reads contentTracker reruns whenever the page content recomposes.
        contentTracker.value = Unit
        // Only an Unknown source is changed to Content; a source that is already set is left as it
        // is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resetting before createRefs makes the references below start fresh on each composition
        // instead of continuing from the previous one.
        scope.reset()

        // ---------------------------------------------------------------------------------------------
        // page title
        // ---------------------------------------------------------------------------------------------
        val (title, description, image) = scope.createRefs()
        // Page index 2 gets a smaller title, with a dp_18 font size and a dp_24 line height; every
        // other page uses dp_24 and dp_32. dpToSp turns each dimension into a text size.
        Text(
            text = guideItemData.title,
            modifier = with(scope) {
                Modifier.constrainAs(title) {
                    GuidePageTitleConstraints(margin24, margin48).invoke(this)
                }
            },
            color = EarthComposeTheme.colors.white,
            fontSize = dimensionResource(
                if (index == 2)
                    R.dimen.dp_18
                else
                    R.dimen.dp_24
            ).dpToSp(),
            textAlign = TextAlign.Center,
            style = EarthComposeTheme.typography.avenir_demibold,
            lineHeight = (
                dimensionResource(
                    if (index == 2)
                        R.dimen.dp_24
                    else
                        R.dimen.dp_32
                )
            ).dpToSp()
        )

        // ---------------------------------------------------------------------------------------------
        // page description
        // ---------------------------------------------------------------------------------------------
        Text(
            text = guideItemData.description,
            modifier = with(scope) {
                // The description fills the width and wraps its height, and its constraint helper
                // receives the title reference so the description is placed relative to the title.
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .constrainAs(description) {
                        GuidePageDescriptionConstraints(
                            margin24,
                            title,
                            margin14
                        ).invoke(this)
                    }
            },
            color = EarthComposeTheme.colors.white,
            fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
            textAlign = TextAlign.Center,
            style = EarthComposeTheme.typography.avenir_regular,
            lineHeight = TextUnit(dimensionResource(R.dimen.dp_21).value, TextUnitType.Sp)
        )

        // ---------------------------------------------------------------------------------------------
        // page image
        // ---------------------------------------------------------------------------------------------
        if (guideItemData.isGIF) {
            // GIF pages need a Coil ImageLoader that has AnimatedImageDecoder registered, so that
            // the image is decoded as an animation rather than a single frame.
            val context = LocalContext.current
            val imageLoader = ImageLoader.Builder(context)
                .components {
                    add(AnimatedImageDecoder.Factory())
                }.build()
            // The painter loads guideItemData.image asynchronously through the GIF-capable loader
            // built above.
            val painter = rememberAsyncImagePainter(
                guideItemData.image,
                imageLoader
            )

            // Both image branches use the same dp_360 by dp_420 size and margin104; they differ
            // only in the painter and in which constraint helper positions the image.
            Image(
                painter = painter,
                contentDescription = stringAppName,
                modifier = with(scope) {
                    Modifier
                        .width(dimensionResource(R.dimen.dp_360))
                        .height(dimensionResource(R.dimen.dp_420)).constrainAs(image) {
                            GuidePageImageConstraints(margin104).invoke(this)
                        }
                }
            )
        } else {
            // Static pages load the image synchronously from a resource id through
            // painterResource.
            Image(
                painter = painterResource(id = guideItemData.image),
                contentDescription = stringAppName,
                modifier = with(scope) {
                    Modifier
                        .width(dimensionResource(R.dimen.dp_360))
                        .height(dimensionResource(R.dimen.dp_420)).constrainAs(image) {
                            GuidePageStaticImageConstraints(margin104).invoke(this)
                        }
                }
            )
        }

        // Publish the current constraint set: the first one initializes start and end,
        // later ones are sent through the channel.
        SideEffect {
            // The container is cloned so that later changes to the scope do not alter a constraint
            // set that has already been published.
            val updatedConstraintSet = RawConstraintSet(scope.containerObject.clone())
            // If either state is still null, both are set to the same first snapshot, so start and
            // end begin equal.
            if (start.value == null || end.value == null) {
                start.value = updatedConstraintSet
                end.value = start.value
            } else {
                // trySend never suspends inside the side effect; its result is ignored here, so a
                // value the channel does not accept is dropped.
                channel.trySend(updatedConstraintSet)
            }
        }
    }
}
