/*
 * Constraint block that places a composable margin24 dp below titleID and links its start and end
 * to the parent with margin16 dp on each side.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowTitle(
    private val titleID: ConstrainedLayoutReference,
    private val margin24: Float,
    private val margin16: Float
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(
                titleID.bottom,
                margin24.dp
            )
            start.linkTo(
                parent.start,
                margin16.dp
            )
            // Width is not set, so a wrap-content composable is centered between the two linked
            // edges.
            end.linkTo(
                parent.end,
                margin16.dp
            )
        }
    }
}
