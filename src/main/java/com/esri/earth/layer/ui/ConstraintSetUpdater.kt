/*
 * Snapshots the constraint layout's current container as a raw constraint set. The first snapshot
 * fills both the start and end states, and each later one is sent to the channel.
 */
package com.esri.earth.layer.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class ConstraintSetUpdater(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {
    override fun invoke() {
        val result = RawConstraintSet(scope.containerObject.clone())
        // The first set becomes both start and end; later sets are sent through the channel
        if (start.value != null && end.value != null) {
            // trySend does not suspend. If the channel cannot take the set, the snapshot is
            // dropped without an error.
            channel.trySend(result)
        } else {
            start.value = result
            end.value = start.value
        }
    }
}
