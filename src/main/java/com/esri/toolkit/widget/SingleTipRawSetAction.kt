/*
 * Takes a snapshot of the layout's current constraints. While either start or end is null, the
 * same snapshot seeds both. Once both are set, new snapshots are offered to the channel instead.
 */
package com.esri.toolkit.widget

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class SingleTipRawSetAction(
  private val scope: ConstraintLayoutScope,
  private val start: MutableState<RawConstraintSet?>,
  private val end: MutableState<RawConstraintSet?>,
  private val channel: Channel<RawConstraintSet>
) : () -> Unit {

  override fun invoke() {
    val rawSet = RawConstraintSet(scope.containerObject.clone())
    if (start.value == null || end.value == null) {
      start.value = rawSet
      end.value = start.value
    } else {
      // trySend does not suspend. Its result is ignored, so a send the channel rejects is dropped.
      channel.trySend(rawSet)
    }
  }
}
