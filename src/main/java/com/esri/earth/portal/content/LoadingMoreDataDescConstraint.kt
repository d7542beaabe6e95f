/*
 * Constraint block that centres the loading-more description vertically in its parent and
 * stretches it from the parent's start to the start of the given reference.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class LoadingMoreDataDescConstraint(
    private val constraintVerticalRef: ConstrainedLayoutReference,
    private val margin4: Float
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            // margin4 is taken as a dp count, so 8f leaves an 8.dp gap before the reference's
            // start.
            end.linkTo(constraintVerticalRef.start, margin = margin4.dp)
        }
    }
}
