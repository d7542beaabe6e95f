/*
 * Compose helpers for a pager, pressable selectors and screen-size checks. carouselTransition
 * fades and vertically shrinks each pager page by its distance from the current page. The two
 * selectors each remember one MutableInteractionSource and pass it to clickable and to
 * collectIsPressedAsState, so the ripple and the pressed colors follow the same gestures. isTablet
 * decides from the current configuration's width in dp.
 */
package com.esri.toolkit.utils.extend

import android.content.res.Configuration
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.util.lerp
import com.esri.resources.R
import kotlin.math.absoluteValue

@OptIn(ExperimentalFoundationApi::class)
fun Modifier.carouselTransition(page: Int, pagerState: PagerState) =
    graphicsLayer {
        // The pivot is at the bottom centre, so scaleY shrinks a page toward its bottom edge and
        // not toward its middle.
        transformOrigin = TransformOrigin(
            pivotFractionX = 0.5f,
            pivotFractionY = 1f
        )
        // The distance is counted in pages and includes the drag fraction; with currentPage 2,
        // offset 0.3 and page 3 it is |(2 - 3) + 0.3| = 0.7.
        val pageOffset = (
                (pagerState.currentPage - page) + pagerState
                    .currentPageOffsetFraction
                ).absoluteValue
        // Pages further from the current one fade out and shrink vertically
        val transformation = lerp(
            start = 0.85f,
            stop = 1f,
            fraction = 1f - pageOffset.coerceIn(0f, 1f)
        )
        // For a distance of 0.7 this gives 0.85 + 0.15 × 0.3 = 0.895; any page one or more pages
        // away stays at the floor of 0.85.
        alpha = transformation
        scaleY = transformation
    }

@Composable
fun IconBGBlueSelector(
    modifier: Modifier = Modifier
        .wrapContentSize(),
    onClick: () -> Unit,
    res: Int
) {
    // Remembered so the source survives recomposition; if a new source were made each time,
    // isPressed would lose track of the press in progress.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // With Color.Unspecified, Icon draws the painter with no tint, so the icon keeps its own
    // colors until it is pressed.
    var tintColor = if (isPressed) colorResource(R.color.text_light_blue) else Color.Unspecified
    Box(modifier = modifier
        .clickable(
            interactionSource = interactionSource,
            indication = ripple(),
            onClick = { onClick() }
        ),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(res),
            contentDescription = null,
            modifier = Modifier.wrapContentSize(),
            tint = tintColor
        )
    }
}

@Composable
fun BoxBGBlueSelector(
    modifier: Modifier = Modifier
        .wrapContentSize(),
    onClick: () -> Unit,
    content: @Composable BoxScope.(Color) -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    var bgColor = if (isPressed) colorResource(R.color.text_light_blue) else Color.Unspecified
    var tintColor = if (isPressed) colorResource(R.color.white_color) else Color.Unspecified
    Box(
        modifier = modifier
            .background(bgColor)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = { onClick() }
            ),
        contentAlignment = Alignment.Center
    ) {
        // The caller gets white while the box is pressed and Color.Unspecified otherwise, so it
        // can recolor its children against the blue background.
        content(tintColor)
    }
}

@Composable
fun isTablet(): Boolean {
    val configuration = LocalConfiguration.current
    // The comparisons are strictly greater than; a 700 dp width counts as a tablet in portrait but
    // not in landscape, and exactly 600 dp in portrait does not count.
    return if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        configuration.screenWidthDp > 840
    } else {
        configuration.screenWidthDp > 600
    }
}
