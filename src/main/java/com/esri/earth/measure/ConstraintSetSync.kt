/*
 * Snapshot callback that copies the layout scope's current container into a RawConstraintSet and
 * routes it either into the start and end states or onto a channel.
 */
package com.esri.earth.measure

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class ConstraintSetSync(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {

    override fun invoke() {
        val set = RawConstraintSet(scope.containerObject.clone())
        // The first snapshot seeds both states; later snapshots are sent through the channel.
        if (start.value != null && end.value != null) {
            // trySend never suspends; if the channel cannot take the set right now, the failure
            // result is ignored and this snapshot is dropped.
            channel.trySend(set)
        } else {
            // This branch also runs when only one of the two states is set, so both are
            // overwritten together.
            start.value = set
            // Both states get the same instance, so they begin from one identical set.
            end.value = start.value
        }
    }
}
