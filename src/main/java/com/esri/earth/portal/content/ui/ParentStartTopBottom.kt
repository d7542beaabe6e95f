/*
 * Constraint block pinning a child to the parent's top, bottom and start, leaving its end and size
 * unconstrained.
 */
package com.esri.earth.portal.content.ui

import androidx.constraintlayout.compose.ConstrainScope

object ParentStartTopBottom : (ConstrainScope) -> Unit {

  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.top.linkTo(constrainAs.parent.top)
    constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    constrainAs.start.linkTo(constrainAs.parent.start)
  }

}
