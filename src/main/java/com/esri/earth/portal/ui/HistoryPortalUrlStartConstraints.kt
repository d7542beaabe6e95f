/*
 * Anchors an element to the parent's top and start, inset margin16 dp from the start. No end or
 * bottom links are set.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class HistoryPortalUrlStartConstraints(
    private val margin16: Float
) : Function1<ConstrainScope, Unit> {


    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(anchor = constrainAs.parent.top)
        constrainAs.start.linkTo(
            anchor = constrainAs.parent.start,
            margin = margin16.dp
        )
    }
}
