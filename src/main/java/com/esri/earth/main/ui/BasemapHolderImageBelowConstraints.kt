/*
 * Constraint lambda that places an element directly below a referenced layout item and centers it
 * horizontally between the parent's start and end edges.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BasemapHolderImageBelowConstraints(
    private val imageContentID: ConstrainedLayoutReference,
    private val margin8: Float
) :
    Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            // margin8 is a plain Float turned into dp here, so passing 8f leaves an 8 dp gap under
            // the reference.
            top.linkTo(imageContentID.bottom, margin = margin8.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
