/*
 * Turns the current ConstraintLayout container into a RawConstraintSet each time it is invoked.
 * While either state is still null, the new set is stored as both start and end. Once both are
 * set, later sets go only to the channel and the states are left unchanged.
 */
package com.esri.earth.portal.content

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

class PortalItemContentConstraintSet(
  private val scope: ConstraintLayoutScope,
  private val start: MutableState<RawConstraintSet?>,
  private val end: MutableState<RawConstraintSet?>,
  private val channel: Channel<RawConstraintSet>
) : () -> Unit {

  override fun invoke() {
    val set = RawConstraintSet(scope.containerObject.clone())
    // The first snapshot seeds both states; later ones are queued for animation
    if (start.value != null && end.value != null) {
      // trySend never suspends; if the channel cannot take the element, this set is dropped.
      channel.trySend(element = set)
    } else {
      start.value = set
      // end gets the same object as start, so both states begin identical.
      end.value = start.value
    }
  }
}
