@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.esri.earth.main.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

/**
 * Takes a snapshot of the scope's constraints: the first one becomes both the start and the end
 * set, later ones are queued on the channel.
 */
internal class ConstraintSetSnapshotAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val currentScopeSources = RawConstraintSet(scope.containerObject.clone())
        // Until both sets exist, each snapshot resets start and end to the same set. Only after
        // that are later snapshots queued.
        if (start.value == null || end.value == null) {
            start.value = currentScopeSources
            end.value = start.value
        } else {
            // trySend never suspends. If the channel cannot take the set, it is dropped and the
            // failure result is ignored.
            channel.trySend(currentScopeSources)
        }
    }
}
