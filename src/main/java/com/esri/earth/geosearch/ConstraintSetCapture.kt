/*
 * Takes a snapshot of the constraints built in the layout scope after composition and passes it
 * on. The first snapshot fills both the start and end states. Later snapshots are sent to the
 * channel for a consumer to read.
 */
package com.esri.earth.geosearch

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

internal class ConstraintSetCapture(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val newConstraintSet = RawConstraintSet(scope.containerObject.clone())
        if (start.value == null || end.value == null) {
            start.value = newConstraintSet
            // Both states now hold the same set, and if either state is null again, both are
            // refilled.
            end.value = start.value
        } else {
            // trySend does not suspend; its result is ignored here.
            channel.trySend(newConstraintSet)
        }
    }
}
