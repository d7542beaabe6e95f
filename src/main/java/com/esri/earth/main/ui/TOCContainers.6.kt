package com.esri.earth.main.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme

/**
 * Basemap thumbnail tile with a caption below it. isMore wins over isImagery, and isImagery wins
 * over url.
 */
@Composable
fun BasemapItem(
    url: String? = null,
    isImagery: Boolean = false,
    desc: String? = null,
    isMore: Boolean = false,
    modifier: Modifier = Modifier
) {
    // dimensionResource is composable, so it is read here; the constrainAs blocks below are plain
    // lambdas and cannot call it.
    val margin8 = dimensionResource(id = R.dimen.dp_8)
    ConstraintLayout(
        modifier = modifier
            .width(dimensionResource(id = R.dimen.dp_105))
            .height(dimensionResource(id = R.dimen.dp_66))
    ) {
        val (backRef, tvRef) = createRefs()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    colorResource(id = R.color.basemap_content_gray),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))
                )
                .constrainAs(backRef) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                },
            contentAlignment = Alignment.Center
        ) {
            // The "more" tile shows only a centered 32dp icon, so url and isImagery are ignored.
            if (isMore) {
                Image(
                    painter = painterResource(id = R.drawable.basemap_more),
                    contentDescription = stringResource(id = R.string.more),
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_32))
                        .height(dimensionResource(id = R.dimen.dp_32))
                )
            } else {
                // Imagery uses the bundled drawable and never loads url.
                if (isImagery) {
                    Image(
                        painter = painterResource(id = R.mipmap.default_world_imagery_basemap),
                        contentDescription = null,
                        modifier = Modifier
                            .matchParentSize()
                            .background(
                                colorResource(id = R.color.main_background),
                                shape = RoundedCornerShape(
                                    dimensionResource(id = R.dimen.dp_3)
                                )
                            )
                            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))),
                        contentScale = ContentScale.FillBounds
                    )
                } else {
                    // The placeholder shows while loading. The same holder image is the error
                    // result, so a failed load leaves the holder in place.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .transformations(
                                RoundedCornersTransformation(
                                    dimensionResource(id = R.dimen.dp_3).value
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
                                shape = RoundedCornerShape(
                                    dimensionResource(id = R.dimen.dp_3)
                                )
                            )
                            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_3))),
                        placeholder = painterResource(id = R.mipmap.default_basemap_holder),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }
        }
        // The caption is linked to the bottom of the box with an 8dp gap and centered between the
        // parent edges. At most two lines are shown, then it is ellipsized.
        Text(
            text = desc.toString(),
            modifier = Modifier.constrainAs(tvRef) {
                start.linkTo(parent.start)
                top.linkTo(backRef.bottom, margin8)
                end.linkTo(parent.end)
            },
            color = colorResource(id = R.color.content),
            fontSize = dimensionResource(id = R.dimen.dp_12).value.sp,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = EarthComposeTheme.typography.avenir_regular
        )
    }
}
