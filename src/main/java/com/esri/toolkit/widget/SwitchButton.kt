package com.esri.toolkit.widget

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.size
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import com.esri.resources.R

@Composable
private fun DefaultSwitchColors(): SwitchColors {
    val checkColor = colorResource(id = R.color.content_selected)
    val whiteColor = colorResource(id = R.color.white_color)
    return SwitchDefaults.colors(
        checkedThumbColor = colorResource(id = R.color.white_color),
        checkedTrackColor = checkColor,
        checkedBorderColor = checkColor,
        checkedIconColor = checkColor,
        uncheckedThumbColor = whiteColor,
        uncheckedTrackColor = checkColor,
        uncheckedBorderColor = checkColor,
        uncheckedIconColor = whiteColor
    )
}

@Composable
fun ExpandableSwitchButton(
    modifier: Modifier = Modifier,
    width: Dp = dimensionResource(id = R.dimen.dp_56),
    height: Dp = dimensionResource(id = R.dimen.dp_24),
    isCheck: Boolean = true,
    onCheckedChange: (Boolean) -> Unit
) {

    val checkColor = colorResource(id = R.color.content_selected)
    val unCheckedGrayColor = Color.Gray
    val whiteColor = colorResource(id = R.color.white_color)

    // Seeded from isCheck only on first composition; after that, taps drive the state and later
    // isCheck values are not read.
    val isChecking = remember { mutableStateOf(isCheck) }
    // pointerInput(Unit) below is never restarted, so reading through this state makes a tap call
    // the newest onCheckedChange, not the one from the first composition.
    val currentOnCheckedChange = rememberUpdatedState(onCheckedChange)
    val offDelta = dimensionResource(id = R.dimen.dp_2)
    // Thumb fits inside the track with an offDelta gap top and bottom; for example, height 24dp
    // and offDelta 2dp give radius 10dp.
    val circleRadius = height / 2f - offDelta

    // Horizontal center of the thumb in pixels: right end when checked, left end otherwise
    val circleOffset = if (isChecking.value) {
        // With width 56dp, radius 10dp and offDelta 2dp, the center is 56 − 10 − 2 = 44dp, leaving
        // a 2dp gap at the right edge.
        with(LocalDensity.current) { (width - circleRadius - offDelta).toPx() }
    } else {
        // Same example: 10 + 2 = 12dp, mirroring the 2dp gap at the left edge.
        with(LocalDensity.current) { (circleRadius + offDelta).toPx() }
    }
    // Toggling isChecking changes the target, and onDraw reads the animated value, so the thumb
    // slides instead of jumping.
    val animatePosition = animateFloatAsState(targetValue = circleOffset)


    Canvas(modifier = modifier
        .size(width, height)
        .pointerInput(Unit) {
            // State is flipped before the callback, so onCheckedChange always receives the new
            // checked value.
            detectTapGestures(
                onTap = {
                    isChecking.value = !isChecking.value
                    currentOnCheckedChange.value(isChecking.value)
                }
            )
        }, onDraw = {
        drawRoundRect(
            color = if (isChecking.value) checkColor else unCheckedGrayColor,
            cornerRadius = CornerRadius(width.toPx(), width.toPx()),
            alpha = 1f
        )
        drawCircle(
            color = whiteColor,
            radius = circleRadius.toPx(),
            center = Offset(animatePosition.value, y = size.height / 2)
        )
    })
}
