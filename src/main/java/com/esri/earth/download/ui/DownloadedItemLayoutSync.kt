package com.esri.earth.download.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

/**
 * Snapshots the scope's constraints: sends them to [channel] once both states are set,
 * otherwise initializes [start] and [end] with them.
 */
class DownloadedItemLayoutSync(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>) : () -> Unit {
    override fun invoke() {
        val rcs = RawConstraintSet(scope.containerObject.clone())
        // While either state is null, both get the same first snapshot; later snapshots only go to
        // the channel.
        if (start.value != null && end.value != null) {
            // trySend never suspends; a snapshot the channel cannot take now is dropped.
            channel.trySend(rcs)
        } else {
            start.value = rcs
            end.value = start.value
        }
    }
}
