/*
 * Gives constraints to a downloading row's content in a ConstraintLayout: it starts flush at the
 * parent start and stretches to an end anchor chosen from the view model's selection state.
 */
package com.esri.earth.download.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.esri.earth.download.DownloadViewModel

internal class DownloadingItemConstrainWidth(
  private val viewModel: DownloadViewModel,
  private val deleteId: ConstrainedLayoutReference,
  private val margin16: Dp,
) : (ConstrainScope)->Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      width = Dimension.fillToConstraints
      start.linkTo(parent.start, margin = 0.dp)
      // In selection mode the content ends margin16 before the delete reference; otherwise it ends
      // margin16 before the parent end, and goneMargin 0 applies if the delete reference is gone.
      end.linkTo(
        if (viewModel.isDownloadingSelectedState.value) {
          deleteId.start
        } else {
          parent.end
        },
        margin = margin16, goneMargin = 0.dp
      )
    }
  }
}
