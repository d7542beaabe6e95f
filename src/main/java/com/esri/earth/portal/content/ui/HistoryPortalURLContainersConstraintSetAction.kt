package com.esri.earth.portal.content.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Captures the scope's current constraints: the first time they seed [start] and [end],
 * afterwards they are sent through [channel].
 */
internal class HistoryPortalURLContainersConstraintSetAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {
    override fun invoke() {
        val newConstraintSet = RawConstraintSet(scope.containerObject.clone())
        if (start.value == null || end.value == null) {
            start.value = newConstraintSet
            end.value = start.value
        } else {
            channel.trySend(newConstraintSet)
        }
    }
}
