/*
 * Passes the constraints recorded in a ConstraintLayoutScope to the enclosing layout after
 * composition. The first set fills start and end; later ones go through the channel.
 */
package com.esri.earth.main.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class TocBasemapSideEffect(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val sideEffectConstraintSet =
            RawConstraintSet(scope.containerObject.clone())
        // The first set seeds both states; later sets are queued on the channel
        if (start.value != null && end.value != null) {
            // trySend never suspends and its result is ignored, so a set the channel refuses is
            // dropped.
            channel.trySend(sideEffectConstraintSet)
        } else {
            start.value = sideEffectConstraintSet
            // Both states hold the same instance after seeding.
            end.value = start.value
        }
    }
}
