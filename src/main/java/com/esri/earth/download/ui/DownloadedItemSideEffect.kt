package com.esri.earth.download.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Seeds start and end with the scope's constraints on first run;
 * once both are set, later constraints are sent to the channel.
 */
internal class DownloadedItemSideEffect(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    /**
     * Called after each successful composition of the item content.
     */
    override fun invoke() {
        // Cloned so the set that is stored or sent stays fixed when the scope is reset and
        // rebuilt.
        val updatedConstraints = RawConstraintSet(scope.containerObject.clone())
        if (start.value != null && end.value != null) {
            channel.trySend(updatedConstraints)
        } else {
            start.value = updatedConstraints
            // Start and end begin equal, so the first frame shows no change.
            end.value = start.value
        }
    }
}
