/*
 * Places a block margin8 below the referenced block and links both its horizontal edges to the
 * parent, so a block narrower than the parent is centered between them.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 描述占位 Spacer 的约束定义：top 限定到图片占位的底部 + margin8，起始、结束边限定到父容器
internal class BasemapHolderImageConstraints(
    private val imageContentID: ConstrainedLayoutReference,
    private val margin8: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(imageContentID.bottom, margin8)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
