/*
 * Takes a RawConstraintSet snapshot of the layout scope's container object on each call. The first
 * snapshot fills both the start and end states with the same set; each later one is sent to the
 * channel instead.
 */
package com.esri.earth.portal.content

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

private class ConstraintSetCapture(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {

    override fun invoke() {
        val ref = RawConstraintSet(scope.containerObject.clone())
        // The first snapshot seeds both states; later ones are queued on the channel.
        if (start.value == null || end.value == null) {
            start.value = ref
            end.value = ref
            return
        }
        // trySend does not suspend; if the channel cannot take the set it is dropped and the
        // result is ignored.
        channel.trySend(ref)
    }
}
