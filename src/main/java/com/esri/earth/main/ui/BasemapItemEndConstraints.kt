/*
 * Anchors a block to the parent's top-end corner, inset by margin14 from the end edge and margin8
 * from the top.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

// 右上角元素的约束定义：限定到父容器的结束边和顶部
internal class BasemapItemEndConstraints(
    private val margin14: Dp,
    private val margin8: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end, margin14)
        scope.top.linkTo(scope.parent.top, margin8)
    }
}
