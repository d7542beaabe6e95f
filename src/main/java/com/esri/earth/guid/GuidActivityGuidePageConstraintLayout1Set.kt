/*
 * Captures the scope's constraints as a RawConstraintSet and sends it to the start and end states
 * on first use, or to the channel after that.
 */
package com.esri.earth.guid

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class GuidActivityGuidePageConstraintLayout1Set(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {

    override fun invoke() {
        val constraintSet = RawConstraintSet(scope.containerObject.clone())
        // While either state is null, both are set to the same snapshot. Once both hold a value,
        // each later snapshot goes through trySend, which does not suspend and whose result is
        // ignored.
        if (start.value == null || end.value == null) {
            start.value = constraintSet
            end.value = start.value
        } else {
            channel.trySend(constraintSet)
        }
    }
}
