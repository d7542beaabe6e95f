/*
 * Provides a shared ConstraintLayout rule that makes an element cover its parent exactly.
 */
package com.esri.earth.geosearch

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object ResultPopupFillConstraints : (ConstrainScope) -> Unit {
    //
    // Stretch the content over the whole parent.
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Filling both dimensions only works because all four edges are linked below. With no
            // margins, the element's bounds match the parent's bounds.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
            //
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            //
        }
    }
}
