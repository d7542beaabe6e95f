/*
 * Takes a RawConstraintSet snapshot of a ConstraintLayoutScope, built from a clone of its
 * container object, and routes it either into the start and end states or into a channel.
 */
package com.esri.earth.tracks.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ConstraintSetSnapshotAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val snapshot = RawConstraintSet(scope.containerObject.clone())
        // The first snapshot seeds both states; later ones go through the channel.
        if (start.value == null || end.value == null) {
            start.value = snapshot
            // Both states then hold the same snapshot, so start and end match until later
            // snapshots arrive through the channel. If only one of them was null, both are
            // overwritten.
            end.value = start.value
            return
        }
        // trySend does not suspend, and its result is ignored, so a snapshot the channel cannot
        // accept at that moment is dropped.
        channel.trySend(snapshot)
    }
}
