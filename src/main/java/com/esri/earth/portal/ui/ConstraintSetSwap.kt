/*
 * Wraps a clone of the layout scope's current container as a raw constraint set and routes it.
 * While either state holder is empty, both receive this set; once both are filled, each new set
 * goes to the channel.
 */
package com.esri.earth.portal.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class ConstraintSetSwap(
    val constraintLayoutScope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : Function0<Unit> {
    override fun invoke() {
        with(constraintLayoutScope) {
            val constrainSet = RawConstraintSet(containerObject.clone())
            if (start.value == null || end.value == null) {
                this@ConstraintSetSwap.start.value = constrainSet
                // start was reassigned on the line above, so end gets the same set.
                this@ConstraintSetSwap.end.value = start.value
            } else {
                // trySend does not suspend, so invoke can run from non-suspending code.
                channel.trySend(constrainSet)
            }
        }
    }
}
