/*
 * A reusable constraint block that places an element just above editId and against the parent's
 * end edge, with margin16 on both links.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Set up EditEnd's  constraint
 */
class EditEndConstraints(private val editId : ConstrainedLayoutReference,private val margin16:Dp):Function1<ConstrainScope,Unit> {

    /**
     * As a Function1 of ConstrainScope, an instance can be passed straight to constrainAs in place
     * of a lambda.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            bottom.linkTo(editId.top, margin = margin16)
            end.linkTo(parent.end, margin = margin16)
        }
    }
}
