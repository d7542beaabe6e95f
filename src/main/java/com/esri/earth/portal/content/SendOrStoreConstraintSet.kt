/*
 * Snapshots a clone of the scope's container as a RawConstraintSet on each call. While start or
 * end is null, both are set to that same snapshot. After that, snapshots go through trySend, which
 * never suspends, and its result is ignored.
 */
package com.esri.earth.portal.content

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class SendOrStoreConstraintSet(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet?>
) : () -> Unit {

    override fun invoke() {
        val cSet = RawConstraintSet(scope.containerObject.clone())
        if (start.value == null || end.value == null) {
            start.value = cSet
            end.value = start.value
        } else {
            channel.trySend(element = cSet)
        }
    }

}
