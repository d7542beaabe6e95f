/*
 * Works the same way as ConstraintSetCapture. Each call clones the scope's container into a
 * RawConstraintSet. The first call, while either state is null, stores it in start and end; every
 * call after both are set sends it to the channel.
 */
package com.esri.earth.main.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class ItemConstraintSetCapture(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val set = scope.containerObject.clone().let(::RawConstraintSet)
        // The first capture seeds both states; later captures are sent to the channel.
        if (start.value != null && end.value != null) channel.trySend(element = set)
        else {
            start.value = set
            // Assigning start's value makes both states share one set.
            end.value = start.value
        }
    }
}
