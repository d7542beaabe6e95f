/*
 * Pins an element to the parent's end with a margin16 dp inset. Linking both its top and bottom to
 * the parent centres it vertically.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class HistoryPortalUrlEndConstraints(
    private val margin16: Float
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(
            anchor = constrainAs.parent.end,
            margin = margin16.dp
        )
        constrainAs.top.linkTo(anchor = constrainAs.parent.top)
        constrainAs.bottom.linkTo(anchor = constrainAs.parent.bottom)
    }
}
