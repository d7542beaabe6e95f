/*
 * Snapshots a ConstraintLayoutScope's container object into a RawConstraintSet on each invoke and
 * routes it either into two MutableState holders or onto a channel, all supplied by the caller.
 */
package com.esri.earth.portal

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

/**
 * Captures the current constraint set: the first one seeds start and end,
 * later ones are sent to the channel.
 */

class ConstraintSetCapture : () -> Unit {

    private val scope: ConstraintLayoutScope
    private val start: MutableState<RawConstraintSet?>
    private val end: MutableState<RawConstraintSet?>
    private val channel: Channel<RawConstraintSet>

    constructor(
        scope: ConstraintLayoutScope,
        start: MutableState<RawConstraintSet?>,
        end: MutableState<RawConstraintSet?>,
        channel: Channel<RawConstraintSet>
    ) : super() {
        this.scope = scope
        this.start = start
        this.end = end
        this.channel = channel
    }

    override fun invoke() {
        val current = RawConstraintSet(scope.containerObject.clone())
        // If either state is still null, both receive the same snapshot, so the first capture acts
        // as start and end alike; once both are set, every later snapshot goes to the channel.
        if (start.value == null || end.value == null) {
            start.value = current
            end.value = start.value
        } else {
            // trySend does not suspend; if the channel cannot take the element, this snapshot is
            // dropped and the result is ignored.
            channel.trySend(current)
        }
    }
}
