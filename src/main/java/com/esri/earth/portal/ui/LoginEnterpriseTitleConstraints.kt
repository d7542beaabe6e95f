/*
 * Constraint block placing an element margin24 below titleId, with start and end linked to the
 * parent by margin16. Unlike LoginEnterpriseRowConstraints it leaves the width unset, so the
 * element keeps its own width and is centered between the two links.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** 位于标题下方、左右贴父布局的元素约束。 */
internal class LoginEnterpriseTitleConstraints(
    private val titleId: ConstrainedLayoutReference,
    private val margin24: Dp,
    private val margin16: Dp
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(
            titleId.bottom, margin = margin24
        )
        constrainScope.start.linkTo(
            constrainScope.parent.start, margin = margin16
        )
        constrainScope.end.linkTo(
            constrainScope.parent.end, margin = margin16
        )
    }

}
