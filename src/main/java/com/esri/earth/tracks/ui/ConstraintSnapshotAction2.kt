/*
 * Captures the scope's current constraints as a RawConstraintSet each time it runs. While start or
 * end is still null, it seeds both with that snapshot; afterwards it sends every snapshot through
 * the channel instead.
 */
package com.esri.earth.tracks.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ConstraintSnapshotAction2(private val scope: ConstraintLayoutScope,private val start:
MutableState<RawConstraintSet?>,private val end: MutableState<RawConstraintSet?>,private val
channel: Channel<RawConstraintSet>) : () -> Unit {

    override fun invoke() {
        RawConstraintSet(scope.containerObject.clone()).let {
            // Once both states are seeded, later constraint sets go through the channel
            if (start.value != null && end.value != null) {
                channel.trySend(it)
            } else {
                start.value = it
                // End shares start's instance, so a later non-null check on both passes after this
                // single call.
                end.value = start.value
            }
        }
    }
}
