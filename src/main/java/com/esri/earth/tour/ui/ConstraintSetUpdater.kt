/*
 * Snapshots the layout container into a RawConstraintSet. While either state is null, the snapshot
 * seeds both start and end. Once both are set, later snapshots go to the channel instead.
 */
package com.esri.earth.tour.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

class ConstraintSetUpdater(private val scope: ConstraintLayoutScope,
                           private val start: MutableState<RawConstraintSet?>,
                           private val end: MutableState<RawConstraintSet?>,
                           private val channel: Channel<RawConstraintSet>) : () -> Unit {
    override fun invoke() {
        val container = scope.containerObject
        val startConstraintSet = RawConstraintSet(container.clone())
        if (start.value != null && end.value != null) {
            // trySend does not suspend, so a full channel drops this snapshot.
            channel.trySend(startConstraintSet)
        } else {
            start.value = startConstraintSet
            end.value = start.value
        }
    }
}
