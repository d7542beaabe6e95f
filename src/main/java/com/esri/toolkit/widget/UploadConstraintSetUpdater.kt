/*
 * Captures the scope's current constraints as a RawConstraintSet each time it is called. The first
 * capture fills both the start and end states. Every later capture is offered to the channel.
 */
package com.esri.toolkit.widget

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

private class UploadConstraintSetUpdater(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {
    override fun invoke() {
        // A clone is wrapped so the captured set is a separate object from the scope's live
        // container.
        val set = RawConstraintSet(scope.containerObject.clone())
        // The first set seeds both start and end; later sets are sent through the channel.
        if (start.value != null && end.value != null) {
            // trySend does not suspend, so this plain callback can call it; if the channel cannot
            // accept the set, it is not delivered.
            channel.trySend(set)
        } else {
            start.value = set
            // end gets the very same set instance as start.
            end.value = start.value
        }
    }
}
