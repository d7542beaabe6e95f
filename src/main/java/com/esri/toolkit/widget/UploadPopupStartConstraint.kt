/*
 * Stateless singleton constraint block that pins an element's start to its parent's start and
 * leaves other edges unconstrained.
 */
package com.esri.toolkit.widget

import androidx.constraintlayout.compose.ConstrainScope

internal object UploadPopupStartConstraint : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
    }
}
