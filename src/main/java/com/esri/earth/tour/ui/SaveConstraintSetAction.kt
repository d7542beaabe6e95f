/*
 * Snapshots the scope's container object into a RawConstraintSet. The first snapshot fills both
 * start and end. Once both are set, every later snapshot is offered to the channel instead.
 */
package com.esri.earth.tour.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class SaveConstraintSetAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val constraintSet = RawConstraintSet(scope.containerObject.clone())

        if (start.value != null && end.value != null) {
            // trySend does not suspend, so a channel with no room leaves this set unsent.
            channel.trySend(constraintSet)
        } else {
            start.value = constraintSet
            end.value = start.value
        }
    }
}
