/*
 * Places a block directly below the referenced block with a margin4 gap and pins only its start
 * edge to the parent, so it sits flush against the start instead of being centered.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 第三个 Spacer 的约束定义：top 限定到描述占位的底部 + margin4，起始边限定到父容器
internal class BasemapHolderDescConstraints(
    private val descID: ConstrainedLayoutReference,
    private val margin4: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(descID.bottom, margin4)
        scope.start.linkTo(scope.parent.start)
    }
}
