/*
 * Builds a constraint block that pins a composable to the level bar's start edge, resting just
 * above the bar.
 */
package com.esri.earth.download.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AlignToLevelBarStart(
  private val levelBar: ConstrainedLayoutReference,
  private val margin: Dp
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.start.linkTo(levelBar.start, margin = margin)
    // The same margin sets both the start inset and the gap above the bar.
    constrainAs.bottom.linkTo(levelBar.top, margin = margin)
  }
}
