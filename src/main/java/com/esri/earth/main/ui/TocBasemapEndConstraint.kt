/*
 * Pins a child's end edge to the parent's end with no margin and keeps no state.
 */
package com.esri.earth.main.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object TocBasemapEndConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            end.linkTo(anchor = parent.end)
        }
    }
}
