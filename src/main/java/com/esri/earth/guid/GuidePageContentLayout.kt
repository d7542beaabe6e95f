/*
 * Lays out one guide page inside a caller's ConstraintLayout: a centered title pinned to the top,
 * a description chained below it, and a fixed-size image pinned to the bottom. The title uses
 * smaller text for the page at index 2. The image comes either from an animated GIF loaded through
 * Coil or from a drawable resource, chosen by the item's isGIF flag. The scope's helpers hash is
 * captured before the constraints are rebuilt and compared afterwards, so the caller learns
 * through onHelpersChanged when this pass altered helper state.
 */
package com.esri.earth.guid

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.esri.earth.guid.ui.GuideItemData
import com.esri.resources.R
import com.esri.resources.stringAppName
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

@Composable
fun ConstraintLayoutScope.GuidePageContentLayout(
    onHelpersChanged: () -> Unit,
    guideItemData: GuideItemData,
    index: Int,
    margin24: Dp,
    margin48: Dp,
    margin14: Dp,
    margin104: Dp
) {
    // Captured before reset so the comparison at the end can tell whether this pass changed the
    // scope's helpers.
    val helpersHashCode = this.helpersHashCode
    // Clears refs left from the previous composition so createRefs hands out a fresh set of three
    // each time.
    this.reset()
    val (titleRef, descriptionRef, imageRef) = createRefs()

    // Index 2 gets a smaller title, using dp_18 for size and dp_24 for line height instead of
    // dp_24 and dp_32.
    Text(
        text = guideItemData.title,
        modifier = Modifier.constrainAs(titleRef) {
            start.linkTo(parent.start, margin24)
            end.linkTo(parent.end, margin24)
            top.linkTo(parent.top, margin48)
            // Fills the span between the start and end links, which are inset by margin24, instead
            // of wrapping the text.
            width = Dimension.fillToConstraints
        },
        color = EarthComposeTheme.colors.white,
        fontSize = dimensionResource(
            id = if (index == 2) R.dimen.dp_18 else R.dimen.dp_24
        ).dpToSp(),
        lineHeight = dimensionResource(
            id = if (index == 2) R.dimen.dp_24 else R.dimen.dp_32
        ).dpToSp(),
        style = EarthComposeTheme.typography.avenir_demibold,
        textAlign = TextAlign.Center
    )

    // Unlike the title, size and line height take the dimension's numeric value directly as sp
    // rather than going through dpToSp.
    Text(
        text = guideItemData.description,
        modifier = Modifier.constrainAs(descriptionRef) {
            start.linkTo(parent.start, margin24)
            end.linkTo(parent.end, margin24)
            top.linkTo(titleRef.bottom, margin14)
            width = Dimension.matchParent
        },
        color = EarthComposeTheme.colors.white,
        fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
        lineHeight = TextUnit(dimensionResource(id = R.dimen.dp_21).value, TextUnitType.Sp),
        style = EarthComposeTheme.typography.avenir_regular,
        textAlign = TextAlign.Center
    )

    // Both branches share the same size and bottom-centered constraints; only the painter differs.
    if (guideItemData.isGIF) {
        Image(
            painter = rememberAsyncImagePainter(
                guideItemData.image,
                imageLoader = ImageLoader.Builder(LocalContext.current).components {
                    // From API 28 (P) on, decoding goes through the platform ImageDecoder; older
                    // devices fall back to Coil's GifDecoder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                }.build(),
            ),
            contentDescription = stringAppName,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_360))
                .height(dimensionResource(id = R.dimen.dp_420))
                .constrainAs(imageRef) {
                    bottom.linkTo(parent.bottom, margin104)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        )
    } else {
        Image(
            painter = painterResource(id = guideItemData.image),
            contentDescription = stringAppName,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_360))
                .height(dimensionResource(id = R.dimen.dp_420))
                .constrainAs(imageRef) {
                    bottom.linkTo(parent.bottom, margin104)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        )
    }

    // Only a changed hash triggers the callback, so a pass that leaves the helpers unchanged does
    // not notify the caller.
    if (this.helpersHashCode != helpersHashCode) {
        onHelpersChanged()
    }
}
