/*
 * Constraint block that places an element just before the imeID element and centres it vertically
 * in the parent.
 */
package com.esri.earth.main.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.Dp

class ImeConstraints(
    private val imeID: ConstrainedLayoutReference,
    private val margin8: Dp,
): (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        // Example: if imeID starts at 250dp and margin8 is 8dp, this element's end sits at 242dp.
        constrainScope.end.linkTo(anchor = imeID.start, margin = margin8)
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
    }
}
