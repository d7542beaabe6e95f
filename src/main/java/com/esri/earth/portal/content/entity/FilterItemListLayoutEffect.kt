/*
 * Snapshots the scope's constraints after each composition by cloning its container object. The
 * first snapshot seeds both start and end with the same set; later ones go to the channel.
 */
package com.esri.earth.portal.content.entity

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

// Effect of FilterItemList
internal class FilterItemListLayoutEffect(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {

    override fun invoke() {
        val nextSet = RawConstraintSet(scope.containerObject.clone())
        if (start.value == null || end.value == null) {
            start.value = nextSet
            end.value = start.value
        } else {
            // trySend does not suspend; if the channel cannot take the set now, it is not
            // delivered.
            channel.trySend(nextSet)
        }
    }
}
