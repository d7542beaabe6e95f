/*
 * Snapshots the layout scope's current constraints: the first snapshot fills both the start and
 * end states, and each later one goes to the channel.
 */
package com.esri.earth.layer.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class TOCLayerEditingItemConstraintUpdate(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : Function0<Unit> {

    override fun invoke() {
        val rawConstraintSet = RawConstraintSet(scope.containerObject.clone())
        // Sends only once both states are set; trySend never suspends, and its result is not
        // checked.
        if (start.value != null && end.value != null) {
            channel.trySend(rawConstraintSet)
        } else {
            start.value = rawConstraintSet
            // On the first call, end holds the same instance as start.
            end.value = start.value
        }
    }
}
