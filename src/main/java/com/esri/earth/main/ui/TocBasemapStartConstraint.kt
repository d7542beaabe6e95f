/*
 * Pins a child's start edge to the parent's start with no margin, mirroring
 * TocBasemapEndConstraint.
 */
package com.esri.earth.main.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object TocBasemapStartConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(anchor = parent.start)
        }
    }
}
