/*
 * After a composition, copies the scope's current constraints into a RawConstraintSet. If start or
 * end is still null, the copy seeds both. Otherwise the copy goes onto the channel.
 */
package com.esri.earth.scene.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class ConstraintSetSnapshotAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
): () -> Unit {

    override fun invoke() {
        val content = with(scope) { RawConstraintSet(containerObject.clone()) }
        if (start.value == null || end.value == null) {
            start.value = content
            end.value = start.value
        } else {
            // trySend never suspends, and its result is ignored.
            channel.trySend(content)
        }
    }
}
