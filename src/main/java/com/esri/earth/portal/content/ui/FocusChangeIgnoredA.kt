/*
 * Focus listener that receives a FocusState and ignores it.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.focus.FocusState

object FocusChangeIgnoredA: (FocusState) -> Unit {

  override fun invoke(p1: FocusState) {
  }

}
