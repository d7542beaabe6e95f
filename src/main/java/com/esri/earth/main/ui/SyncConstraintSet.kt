/*
 * Snapshots the layout scope's container into a RawConstraintSet. The first call seeds the start
 * and end states. Later calls send each new snapshot to a channel for a consumer.
 */
package com.esri.earth.main.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class SyncConstraintSet(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
): () -> Unit {
    override fun invoke() {
        val set = RawConstraintSet(scope.containerObject.clone())
        // The first pass seeds both states; later passes publish the new set through the channel.
        if (start.value == null || end.value == null) {
            start.value = set
            // Both states now hold the same set instance.
            end.value = start.value
            return
        }
        // trySend does not suspend; if the channel is full or closed, the set is dropped and the
        // result is ignored.
        channel.trySend(set)
    }
}
