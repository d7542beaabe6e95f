/*
 * Snapshots the scope's current constraints into a RawConstraintSet after composition. The first
 * snapshot, or any taken while start or end is null, becomes both start and end; later snapshots
 * go to the channel.
 */
package com.esri.earth.identify.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class SetConstraintSetAction(private val scope: ConstraintLayoutScope,
                             private val start: MutableState<RawConstraintSet?>,
                             private val end: MutableState<RawConstraintSet?>,
                             private val channel: Channel<RawConstraintSet>) : () -> Unit {
    override fun invoke() {
        val aSet = RawConstraintSet(scope.containerObject.clone())
        if (start.value != null && end.value != null) {
            // trySend does not suspend and its result is ignored, so a snapshot the channel cannot
            // accept is dropped.
            channel.trySend(aSet)
        } else {
            start.value = aSet
            end.value = start.value
        }
    }
}
