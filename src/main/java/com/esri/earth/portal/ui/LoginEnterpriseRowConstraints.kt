/*
 * Constraint block for the topmost element. It links start and end to the parent with margin16 on
 * each side and the top to the parent with margin24.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/** 顶部元素约束：左右及顶部贴父布局，宽度填满约束。 */
internal class LoginEnterpriseRowConstraints(
    private val margin16: Dp,
    private val margin24: Dp
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(
            constrainScope.parent.start, margin16
        )
        constrainScope.end.linkTo(
            constrainScope.parent.end, margin16
        )
        constrainScope.top.linkTo(
            constrainScope.parent.top, margin24
        )
        // fillToConstraints makes the width span the space between the two horizontal links minus
        // both margins; for example, a 360dp parent with 16dp margins gives 328dp.
        constrainScope.width = Dimension.fillToConstraints

    }

}
