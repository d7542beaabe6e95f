/*
 * A separate form of the sync step: it snapshots the scope's container into a new constraint set,
 * seeds start and end on the first call and sends later snapshots through the channel.
 */
package com.esri.earth.layer.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

internal class TOCSubLayerContainerSyncAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : Function0<Unit> {
    override fun invoke() {
        val newData = RawConstraintSet(scope.containerObject.clone())
        if (start.value == null || end.value == null) {
            start.value = newData
            end.value = start.value
        } else {
            // trySend does not suspend, so a snapshot that the channel cannot take right now is
            // dropped.
            channel.trySend(newData)
        }
    }
}
