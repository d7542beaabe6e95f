/*
 * Stateless constraint block that only links a child's top to the parent's top.
 */
package com.esri.earth.portal.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object TopToParentConstraint : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    with(scope) { top.linkTo(parent.top) }
  }
}
