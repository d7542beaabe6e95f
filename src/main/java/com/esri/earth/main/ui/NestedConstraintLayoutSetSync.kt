/*
 * Turns the scope's current constraints into a raw constraint set. The first run, when start or
 * end is still null, stores it as both start and end, and later runs send each new set through the
 * channel.
 */
package com.esri.earth.main.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class NestedConstraintLayoutSetSync(private val scope: ConstraintLayoutScope, private val start:MutableState<RawConstraintSet?>,
                              private val end:MutableState<RawConstraintSet?>, private val channel: Channel<RawConstraintSet>) : () -> Unit {
    override fun invoke() {
        val encodedSet = scope.containerObject.clone()
        if (start.value != null && end.value != null) {
            // Both sets are already present, so the new set is handed over through the channel.
            channel.trySend(RawConstraintSet(encodedSet))
        } else {
            // For example, start null sets start and end to S1, then a second run with both
            // non-null sends S2.
            start.value = RawConstraintSet(encodedSet)
            end.value = start.value
        }
    }
}
