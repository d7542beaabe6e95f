/*
 * Snapshots the scope's current constraints as a RawConstraintSet. The first snapshot seeds both
 * start and end, and later ones are sent on the channel.
 */
package com.esri.earth.tracks.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class ConstraintSetCapture(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {

    override fun invoke() {
        val rawSet = scope.containerObject.clone()
        val set = RawConstraintSet(rawSet)
        if (start.value == null || end.value == null) {
            start.value = set
            end.value = set
        } else {
            // trySend does not suspend, and if the channel cannot take the set, this snapshot is
            // dropped.
            channel.trySend(set)
        }
    }
}
