/*
 * Lays out a ConstraintLayout child below the basemap title and above the terrain element. The
 * child is stretched between the parent's start and end edges, each inset by margin7 dp.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TOCBasemapBelowTitleConstraint(
    private val basemapTitleID: ConstrainedLayoutReference,
    private val margin16: Float,
    private val margin7: Float,
    private val terrainID: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.height = Dimension.preferredWrapContent
        constrainAs.top.linkTo(basemapTitleID.bottom, margin = margin16.dp)
        constrainAs.start.linkTo(constrainAs.parent.start, margin = margin7.dp)
        constrainAs.end.linkTo(constrainAs.parent.end, margin = margin7.dp)
        // Width fills the span between the start and end links set above. Height wraps the content
        // but is held between the title and terrain anchors.
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.bottom.linkTo(terrainID.top)
    }
}
