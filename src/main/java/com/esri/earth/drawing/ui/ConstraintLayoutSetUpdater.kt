/*
 * Takes a snapshot of the layout's constraint container on each call. The first snapshot seeds
 * both start and end, and later ones are sent to the channel.
 */
package com.esri.earth.drawing.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Sends the current constraint set once start and end are known; otherwise seeds both with it.
 */
internal class ConstraintLayoutSetUpdater(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        // A new RawConstraintSet is built from a clone of the scope's container on every call.
        val clonedSet = RawConstraintSet(scope.containerObject.clone())
        // trySend does not suspend, and its result is ignored, so a set the channel cannot accept
        // is dropped.
        if (start.value != null && end.value != null) channel.trySend(clonedSet) else {
            start.value = clonedSet
            // end gets the same instance as start.
            end.value = start.value
        }
    }
}
