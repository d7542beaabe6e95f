/*
 * Snapshots the scope's current constraints on each call. The first snapshot seeds both shared
 * start and end states, and every later one is offered on the channel.
 */
package com.esri.earth.geosearch

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class SearchContentSetStartEndAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        // Cloning keeps the snapshot independent of the scope, which the content resets on each
        // composition.
        val set = RawConstraintSet(scope.containerObject.clone())
        // Example: on the first call both states are null, so start and end become the same set.
        // From then on, each new set goes to trySend, which does not suspend and simply fails if
        // the channel cannot take it.
        if (start.value != null && end.value != null) {
            channel.trySend(set)
        } else {
            start.value = set
            end.value = start.value
        }
    }
}
