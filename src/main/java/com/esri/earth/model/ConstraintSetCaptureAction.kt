/*
 * Takes a snapshot of the constraint layout container each time it is invoked. The first snapshot
 * fills both the start and end states, and later snapshots are sent to a channel.
 */
package com.esri.earth.model

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ConstraintSetCaptureAction(private val scope: ConstraintLayoutScope, private val start: MutableState<RawConstraintSet?>, private val end: MutableState<RawConstraintSet?>, private val channel: Channel<RawConstraintSet>) : () -> Unit {

    override fun invoke() {
        val rawConstraintSet = RawConstraintSet(scope.containerObject.clone())
        // Once both states hold a set, each new snapshot goes to the channel through trySend,
        // which does not suspend the caller.
        if (start.value != null && end.value != null) {
            channel.trySend(rawConstraintSet)
        } else {
            start.value = rawConstraintSet
            // End gets the same object as start, so the two states begin equal.
            end.value = start.value
        }
    }

}
