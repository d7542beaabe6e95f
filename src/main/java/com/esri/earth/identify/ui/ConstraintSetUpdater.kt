/*
 * Snapshots the layout's current constraints as a RawConstraintSet on each call: the first
 * snapshot seeds both the start and end states, and later ones go to the channel for a consumer.
 */
package com.esri.earth.identify.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * ConstraintSetUpdater
 *
 * Seeds the start and end states with the first [RawConstraintSet],
 * then sends later sets to the [Channel]
 */
internal class ConstraintSetUpdater(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {

    override fun invoke() {
        val currentSet =
            RawConstraintSet(scope.containerObject.clone())
        // If either state is still null, both get the same set, so start and end match until a
        // later set arrives.
        if (start.value == null || end.value == null) {
            start.value = currentSet
            end.value = start.value
        } else {
            // trySend does not suspend, so invoke stays a plain synchronous call.
            channel.trySend(currentSet)
        }
    }
}
