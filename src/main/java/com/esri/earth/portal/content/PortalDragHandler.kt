/*
 * Sums vertical drag deltas into offsetY and clears them when the drag ends or is cancelled. Once
 * the total passes 60 px upward, it closes the scroller and hides the mini time slider.
 */
package com.esri.earth.portal.content

import android.app.Activity

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.esri.earth.main.viewmodel.MainViewModel

import kotlin.math.absoluteValue

internal class PortalDragHandler(
    private val offsetY: MutableState<Float>,
    private val mainViewModel: MainViewModel,
    private val context: Activity,
    private val scrollerStage: MutableState<ScrollerStage>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectVerticalDragGestures(
            onDragStart = {

            },
            onDragEnd = {
                offsetY.value = 0f
            },
            onDragCancel = {
                offsetY.value = 0f
            },
            onVerticalDrag = { change, dragAmount ->
                offsetY.value = offsetY.value + dragAmount

                // An upward drag beyond 60 px closes the content pager
                if (offsetY.value < 0 && (offsetY.value.absoluteValue > 60)) {
                    // Deltas accumulate, so moves of -25, -25 and -15 reach -65 and trigger here
                    // on the third; offsetY is not reset, so each later move that keeps the total
                    // past -60 repeats these steps.
                    mainViewModel.timeSliderMiniVisible.value = false
                    mainViewModel.initTimeSliderMiniView(context).reset()
                    scrollerStage.value = ScrollerStage.CLOSE
                }

            }
        )
    }
}
