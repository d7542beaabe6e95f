/*
 * Pins a block to the parent's top, start and end with no margins, so the full-width first
 * placeholder spans the parent along its top edge.
 */
package com.esri.earth.main.ui

import androidx.constraintlayout.compose.ConstrainScope

// 图片占位 Spacer 的约束定义：限定到父容器的顶部、起始、结束边
internal object BasemapHolderParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
