/*
 * Runs after composition to snapshot the scope's current constraints. The first snapshot seeds
 * both the start and end states, and each later one is sent through the channel.
 */
package com.esri.earth.portal.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

internal class LoginEntranceConstraintSetSideEffect(
    private val scope: ConstraintLayoutScope,
    private val startState: MutableState<RawConstraintSet?>,
    private val endState: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
): () -> Unit {

    override fun invoke() {
        val constraintSet = RawConstraintSet(scope.containerObject.clone())
        // Until both states hold a set, they are set to the same snapshot, so start and end begin
        // identical.
        if (startState.value == null || endState.value == null) {
            startState.value = constraintSet
            endState.value = startState.value
        } else {
            // trySend never suspends, and its result is ignored, so a snapshot the channel cannot
            // accept is dropped.
            channel.trySend(constraintSet)
        }
    }
}
