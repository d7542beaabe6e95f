/*
 * Turns the current contents of a ConstraintLayoutScope into a RawConstraintSet each time it is
 * invoked, and runs as the effect after composition.
 */
package com.esri.earth.portal.content

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ItemHolderSetConstraints(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val set = RawConstraintSet(scope.containerObject.clone())
        // The first set fills both start and end; later sets are sent through the channel.
        if (start.value != null && end.value != null) {
            // trySend never suspends; if the channel cannot take the set, the failure result is
            // ignored and this snapshot is dropped.
            channel.trySend(set)
        } else {
            start.value = set
            // end is given the same instance as start, so both states hold one set.
            end.value = start.value
        }
    }
}
