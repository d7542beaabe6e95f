package com.esri.earth.portal.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class UpdateConstraintSetAction(
  private val scope: ConstraintLayoutScope,
  private val start: MutableState<RawConstraintSet?>,
  private val end: MutableState<RawConstraintSet?>,
  private val channel: Channel<RawConstraintSet>
) : () -> Unit {
  override fun invoke() {
    // Cloning keeps this set from changing when the scope is reset and refilled on the next
    // composition.
    val set = RawConstraintSet(scope.containerObject.clone())
    // The first pass seeds both start and end; later passes hand the new set to the channel.
    if (start.value != null && end.value != null) {
      // trySend never suspends, which fits a side effect that cannot suspend.
      channel.trySend(set)
    } else {
      start.value = set
      // On the first pass start and end hold the same set.
      end.value = start.value
    }
  }
}
