/*
 * Snapshots the scope's container into a RawConstraintSet. The first snapshot, taken while either
 * state is null, fills both start and end. Later snapshots go to the channel, and trySend does not
 * suspend inside this side effect.
 */
package com.esri.earth.portal.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

internal class HistoryPortalSetStartEndAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val newConstraintSet = RawConstraintSet(scope.containerObject.clone())
        if (start.value == null || end.value == null) {
            start.value = newConstraintSet
            // Start and end share one set, so with no second snapshot there is nothing to animate
            // between.
            end.value = start.value
        } else {
            channel.trySend(newConstraintSet)
        }
    }
}
