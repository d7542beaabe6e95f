/*
 * Pins only an element's start edge to the parent's start; all other edges are left to other
 * constraints.
 */
package com.esri.toolkit.widget

import androidx.constraintlayout.compose.ConstrainScope

private object UploadPopupStartToParentConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
        }
    }
}
