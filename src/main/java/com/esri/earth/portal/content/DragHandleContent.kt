/*
 * Draws a full-width bar with rounded top corners that closes the content scroller when it is
 * tapped or dragged upward past a threshold. Vertical drags add up in the shared offsetY state.
 * The drag end and cancel handlers reset that state to zero, so each gesture is measured from its
 * own start. Tapping the bar or starting a drag also hides the mini time slider and resets the
 * view returned by initTimeSliderMiniView.
 */
package com.esri.earth.portal.content

import android.app.Activity
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.resources.R
import kotlin.math.abs

@Composable
internal fun AnimatedVisibilityScope.DragHandleContent(
    offsetY: MutableState<Float>,
    mainViewModel: MainViewModel,
    context: Activity,
    scrollerStage: MutableState<ScrollerStage>,
) {
    // Runs on every composition, so a recomposed handle starts with no leftover drag distance.
    offsetY.value = 0f
    val shape = RoundedCornerShape(
        topStart = dimensionResource(R.dimen.dp_8),
        topEnd = dimensionResource(R.dimen.dp_8),
        bottomStart = 0.dp,
        bottomEnd = 0.dp
    )
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_30))
            .background(colorResource(R.color.main_background), shape = shape)
            .clip(shape = shape)
            .pointerInput(Unit) {
                // Keyed on Unit, so this detector is not restarted on recomposition and keeps
                // working with the same offsetY and scrollerStage states.
                detectVerticalDragGestures(onDragStart = {
                    mainViewModel.timeSliderMiniVisible.value = false
                    mainViewModel.initTimeSliderMiniView(context).reset()
                }, onVerticalDrag = { change, dragAmount ->
                    offsetY.value += dragAmount
                    // Dragging the handle upwards far enough closes the scroller
                    if (offsetY.value < 0 && abs(offsetY.value) > 60f) {
                        // For example, drags of -25, -25 and -15 pixels sum to -65, whose
                        // magnitude passes 60. Every later upward event sets CLOSE again, which
                        // leaves the value unchanged.
                        scrollerStage.value = ScrollerStage.CLOSE
                    }
                }, onDragEnd = {
                    offsetY.value = 0f
                }, onDragCancel = {
                    offsetY.value = 0f
                })
            }.clickable {
                // A tap closes at once with no distance check and repeats the time slider cleanup
                // done at drag start.
                scrollerStage.value = ScrollerStage.CLOSE
                mainViewModel.timeSliderMiniVisible.value = false
                mainViewModel.initTimeSliderMiniView(context).reset()
            }, contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.ic_linenull),
            contentDescription = null,
            contentScale = ContentScale.Fit
        )
    }
}
