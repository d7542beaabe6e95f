/*
 * Takes a snapshot of the layout's current constraints and either seeds a start/end pair with it
 * or, once both are set, sends it on a channel. The two states and the channel are shared with the
 * caller, which reads them elsewhere.
 */
package com.esri.earth.portal.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ConstraintSetUpdateAction(    private val scope: ConstraintLayoutScope,
                                private val start: MutableState<RawConstraintSet?>,
                                private val end: MutableState<RawConstraintSet?>,
                                private val channel: Channel<RawConstraintSet>) : () -> Unit {

    override fun invoke() {
        // The snapshot wraps a clone of the scope's container object.
        val set = RawConstraintSet(scope.containerObject.clone())// save current state

        // On the first call both states are null, so the snapshot becomes both start and end.
        if (start.value != null && end.value != null) {
            channel.trySend(set)
        } else {
            start.value = set
            // End gets the same object that start holds.
            end.value = start.value
        }
    }
}
