/*
 * Returns a callback that snapshots the scope's current container object into a RawConstraintSet.
 * It clones the container so later changes in the scope don't alter the stored set. It then either
 * seeds the start and end states or queues the set on the channel for whoever animates between
 * sets.
 */
package com.esri.earth.main.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

// The first constraint set initialises start and end; later ones are sent to the channel.
internal fun MeunItemContentConstraintSetUpdate(
    scope: ConstraintLayoutScope,
    start: MutableState<RawConstraintSet?>,
    end: MutableState<RawConstraintSet?>,
    channel: Channel<RawConstraintSet>
) : () -> Unit = {
    val newState = scope.containerObject
    val rawConstraintSet = RawConstraintSet(newState.clone())
    if (start.value == null || end.value == null) {
        // Both states receive the same set, so the first layout starts and ends in one place with
        // nothing to animate.
        start.value = rawConstraintSet
        end.value = start.value
    } else {
        // trySend returns without suspending, which lets this plain, non-suspend lambda hand the
        // set off.
        channel.trySend(rawConstraintSet)
    }
}
