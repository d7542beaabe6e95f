/*
 * Snapshots the constraint layout scope's container object into a raw constraint set. The first
 * call, made while either state is still null, puts that one set into both start and end. Every
 * later call leaves the states alone and sends the new set into the channel instead.
 */
package com.esri.earth.tracks.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class TrackDisplayConstraintSetUpdate(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {

    override fun invoke() {
        val compiled = RawConstraintSet(scope.containerObject.clone())
        if (start.value == null || end.value == null) {
            // First pass seeds both states with the same set
            start.value = compiled
            end.value = start.value
        } else {
            // trySend does not suspend, so if the channel cannot take the set right now, this set
            // is dropped.
            compiled.let { channel.trySend(element = it) }
        }
    }
}
