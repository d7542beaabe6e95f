package com.esri.earth.portal.content.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Captures the scope's current constraints: the first time they seed [start] and [end],
 * afterwards they are sent through [channel].
 */
internal class HistoryItemContainerConstraintSetAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {
    override fun invoke() {
        // Cloning means later changes to the scope's container object do not alter a set already
        // stored or sent.
        val newConstraintSet = RawConstraintSet(scope.containerObject.clone())
        // Both states get the same set the first time, so start and end stay identical until later
        // sets arrive through the channel.
        if (start.value == null || end.value == null) {
            start.value = newConstraintSet
            end.value = start.value
        } else {
            // trySend never suspends; if the channel is full or closed, this set is dropped.
            channel.trySend(newConstraintSet)
        }
    }
}
