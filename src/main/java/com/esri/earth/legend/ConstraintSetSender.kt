package com.esri.earth.legend

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Clones the constraints of the [scope] into a [RawConstraintSet]. If both [start] and [end] are
 * set, the clone is sent through the [channel]; otherwise it is stored in both.
 *
 * @param scope           [ConstraintLayoutScope] to clone into the [RawConstraintSet].
 * @param start           [MutableState] that holds the start [RawConstraintSet]
 * @param end             [MutableState] that holds the end [RawConstraintSet]
 * @param channel         [Channel] that receives the cloned [RawConstraintSet]
 */
private class ConstraintSetSender(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val set = RawConstraintSet(scope.containerObject.clone())
        // The first call seeds both states. Once both are set, later calls send the set instead of
        // overwriting them.
        if (start.value != null && end.value != null) {
            // ConstraintSets must be updated
            channel.trySend(set)
        } else { // ConstraintSets not initialized
            start.value = set
            // [end] gets the same instance as [start], so both refer to one set.
            end.value = start.value
        }
    }
}
