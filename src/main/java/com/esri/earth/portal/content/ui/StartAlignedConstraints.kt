/*
 * A single shared constraint block that centres an element vertically in its parent and aligns its
 * start with the parent's start, with no margin.
 */
package com.esri.earth.portal.content.ui

import androidx.constraintlayout.compose.ConstrainScope

private object StartAlignedConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
        }
    }
}
