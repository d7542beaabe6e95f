/*
 * Snapshots the layout scope's current constraints as a raw set each time it is invoked. A
 * snapshot taken while either state is still null becomes both start and end. Later snapshots go
 * to the channel through trySend, which does not suspend.
 */
package com.esri.earth.download.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

private class ConstraintSetUpdater(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val set = RawConstraintSet(scope.containerObject.clone())
        if (start.value == null || end.value == null) {
            start.value = set; end.value = start.value
        } else {
            channel.trySend(set)
        }
    }
}
