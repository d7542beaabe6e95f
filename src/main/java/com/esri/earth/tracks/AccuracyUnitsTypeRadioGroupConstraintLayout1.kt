/*
 * Snapshots the scope's container as a RawConstraintSet. While start or end is null, the snapshot
 * is stored in both of them. Once both are set, each later snapshot is offered to the channel with
 * trySend, which never suspends the caller.
 */
package com.esri.earth.tracks

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

internal class AccuracyUnitsTypeRadioGroupConstraintLayout1(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : Function0<Unit> {

    override fun invoke() {

        val set = RawConstraintSet(scope.containerObject.clone())

        // Seed both states the first time, afterwards publish new sets through the channel.
        if (start.value == null || end.value == null) {

            start.value = set

            end.value = start.value

        } else {

            channel.trySend(set)

        }

    }

}
