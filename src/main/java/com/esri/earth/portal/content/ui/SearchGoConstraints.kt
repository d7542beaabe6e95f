/*
 * Builds constraints that centre an element vertically and stretch its width from the parent's
 * start to the given reference's start.
 */
package com.esri.earth.portal.content.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal fun SearchGoConstraints(searchGoId: ConstrainedLayoutReference): ConstrainScope.() -> Unit {
    return {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        start.linkTo(parent.start)
        end.linkTo(searchGoId.start)
        width = Dimension.fillToConstraints
    }
}
