/*
 * Constraint lambda that only pins a child's top edge to the parent's top.
 */
package com.esri.earth.measure

import androidx.constraintlayout.compose.ConstrainScope

private object TopToParentTop : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
