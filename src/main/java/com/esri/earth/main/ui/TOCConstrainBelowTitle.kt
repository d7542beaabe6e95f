/*
 * Constrains an element to sit between the basemap title and the terrain element, inset by margin7
 * from the parent's sides.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TOCConstrainBelowTitle(
    private val basemapTitleID: ConstrainedLayoutReference,
    private val margin16: Dp,
    private val margin7: Dp,
    private val terrainID: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // The height and width use fill-to-constraints, so they stretch over the space between the
        // linked edges. The top and bottom links, and the start and end links, must stay or the
        // size has no bounds.
        constrainAs.height = Dimension.fillToConstraints
        constrainAs.top.linkTo(basemapTitleID.bottom, margin16)
        constrainAs.start.linkTo(constrainAs.parent.start, margin7)
        constrainAs.end.linkTo(constrainAs.parent.end, margin7)
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.bottom.linkTo(terrainID.top)
    }
}
