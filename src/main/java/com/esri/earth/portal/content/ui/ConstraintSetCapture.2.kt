package com.esri.earth.portal.content.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Convenience class for capturing references to the [scope], [start], [end], and [channel].
 * The first captured set becomes both start and end; later sets are sent to the [channel].
 */
class ConstraintSetCapture(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
): () -> Unit {
    override fun invoke() {
        // A copy is taken so that a later scope.reset() and redefinition does not change a set
        // already captured.
        val cs = RawConstraintSet(scope.containerObject.clone())
        // On the first capture both states get the same set, so start and end match until a later
        // set arrives.
        if(start.value == null || end.value == null)
        {
            start.value = cs
            end.value = start.value
        } else {
            // trySend never suspends; if the channel is full or closed, this set is dropped.
            channel.trySend(cs)
        }
    }
}
