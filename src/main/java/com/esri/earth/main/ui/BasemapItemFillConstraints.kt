/*
 * Places a block margin4 below the referenced block and stretches it between that block's start
 * and end, each inset by margin4.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

// 图片下方元素的约束定义：顶部限定到图片内容底部，起始、结束边与图片内容对齐并各留 margin4，宽度填满约束
internal class BasemapItemFillConstraints(
    private val imageContentID: ConstrainedLayoutReference,
    private val margin4: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(imageContentID.bottom, margin4)
        scope.start.linkTo(imageContentID.start, margin4)
        scope.end.linkTo(imageContentID.end, margin4)
        // fillToConstraints sizes the width from the links: a 100dp wide reference with a margin4
        // of 4dp yields 92dp.
        scope.width = Dimension.fillToConstraints
    }
}
