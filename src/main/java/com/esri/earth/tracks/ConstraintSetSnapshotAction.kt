/*
 * Each call wraps a clone of the scope's container object in a RawConstraintSet. While start or
 * end is still null, that snapshot seeds both states. Once both are set, snapshots go to the
 * channel instead.
 */
package com.esri.earth.tracks

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

class ConstraintSetSnapshotAction(private val scope: ConstraintLayoutScope,
                                  private val start: MutableState<RawConstraintSet?>,
                                  private val end: MutableState<RawConstraintSet?>,
                                  private val channel: Channel<RawConstraintSet>): () -> Unit {
    override fun invoke() {
        val rawConstraintSet = RawConstraintSet(scope.containerObject.clone())
        when {
            // If only one of the two is null, both are still overwritten, so they end up holding
            // the same instance.
            start.value == null || end.value == null -> {
                start.value = rawConstraintSet
                end.value = start.value
            }
            else -> channel.trySend(rawConstraintSet)
        }
    }
}
