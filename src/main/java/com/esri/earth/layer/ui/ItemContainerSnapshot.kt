/*
 * Clones the scope's container object into a new raw set on each invocation, so the set is not
 * affected by later edits to the scope. Queuing starts only once both start and end are non-null;
 * until then each call overwrites both, and end shares start's set.
 */
package com.esri.earth.layer.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

// Seeds start/end with the first constraint set; later sets are queued on the channel.
internal class ItemContainerSnapshot(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
):()->Unit {

    override fun invoke() {
        val rawSet = RawConstraintSet(scope.containerObject.clone())
        if (start.value != null && end.value != null) {
            // trySend does not suspend, so this works from a plain callback; its result is not
            // checked.
            channel.trySend(element = rawSet)
        } else {
            start.value = rawSet
            end.value = start.value
        }
    }

}
