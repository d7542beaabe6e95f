/*
 * Builds a ConstraintLayout constraint block that keeps a composable's end aligned with the level
 * bar's end.
 */
package com.esri.earth.download.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AlignToLevelBarEnd(
  private val levelBar: ConstrainedLayoutReference,
  private val endMargin: Dp,
  private val margin: Dp
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    // The end offset uses endMargin, while the gap above the bar uses margin, so the two can
    // differ.
    constrainAs.end.linkTo(levelBar.end, margin = endMargin)
    // Sits directly above the level bar
    constrainAs.bottom.linkTo(levelBar.top, margin = margin)
  }
}
