/*
 * Places an item margin16 dp in from both parent edges, and margin8 dp below editID's bottom.
 * Nothing links its bottom.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class EditorTopConstraints(
    private val margin16: Float,
    private val editID: ConstrainedLayoutReference,
    private val margin8: Float
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start, margin16.dp)
        constrainAs.end.linkTo(constrainAs.parent.end, margin16.dp)
        constrainAs.top.linkTo(editID.bottom, margin8.dp)
    }

}
