package com.esri.earth.drawing.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

/**
 * Clone the constraint set of the provided [ConstraintLayoutScope] to send via the provided [Channel].
 *
 * @property scope to clone the constraint set.
 * @property start value for the constraint set.
 * @property end value for the constraint set.
 * @property channel to send the newly copied constraint set with.
 */
internal class EditorDrawerConstraintSetAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    /**
     * Each call wraps a fresh clone of the container object, so the stored or sent set is a
     * separate object.
     */
    override fun invoke() {
        val constraintSet = RawConstraintSet(scope.containerObject.clone())
        // once start and end are set, later constraint sets go through the channel,
        // otherwise this constraint set becomes both start and end
        if (start.value != null && end.value != null) {
            // trySend does not suspend. If the channel cannot take the set, its result is ignored
            // and the set is dropped.
            channel.trySend(constraintSet)
        } else {
            // Runs if either state is null, so both are reset even when only one was missing.
            start.value = constraintSet
            // End holds the same instance as start.
            end.value = start.value
        }
    }
}
