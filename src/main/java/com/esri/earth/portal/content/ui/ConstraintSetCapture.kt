/*
 * Snapshots a ConstraintLayout scope's constraints as a RawConstraintSet each time it is invoked,
 * filling two shared states on the first run and sending every later snapshot to a channel.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ConstraintSetCapture(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {

    override fun invoke() {
        val contentSet = RawConstraintSet(scope.containerObject.clone())

        // The first capture seeds both states; later ones are sent on the channel
        when {
            // If either state has been set back to null elsewhere, the next capture seeds both
            // states again instead of sending.
            start.value != null && end.value != null -> {
                // trySend never suspends and its result is ignored, so a snapshot is dropped when
                // the channel is full or closed.
                channel.trySend(contentSet)
            }
            else -> {
                start.value = contentSet
                end.value = start.value
            }
        }
    }
}
