/*
 * A shared stateless constraint block that spans a composable between the parent's start and end
 * and pins it to the parent's bottom.
 */
package com.esri.earth.download.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object AlignToParent : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.start.linkTo(constrainAs.parent.start)
    constrainAs.end.linkTo(constrainAs.parent.end)
    constrainAs.bottom.linkTo(constrainAs.parent.bottom)
  }
}
