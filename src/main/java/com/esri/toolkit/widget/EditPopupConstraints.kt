package com.esri.toolkit.widget

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * 编辑弹窗约束类。
 *
 * @param startMargin 起始边距。
 * @param doneGuideline 完成按钮的垂直锚点。
 * @param editEndMargin 编辑区域的结束边距。
 */
internal class EditPopupConstraints(
    private val startMargin: Dp,
    private val doneGuideline: ConstraintLayoutBaseScope.VerticalAnchor,
    private val editEndMargin: Dp
) : (ConstrainScope) -> Unit {
    /**
     * fillToConstraints stretches the field from parent start plus startMargin to doneGuideline
     * minus editEndMargin, so it stops before the done button, which starts at the same guideline.
     * Top and bottom both link to parent, so the field is centred vertically.
     */
    override fun invoke(constrainScope: ConstrainScope) {
        // 设置编辑宽度为自适应。
        constrainScope.width = Dimension.fillToConstraints
        // - link to parent's `start`.
        constrainScope.start.linkTo(constrainScope.parent.start, startMargin, 0.dp)
        // - link to parent's `top`.
        constrainScope.top.linkTo(constrainScope.parent.top, 0.dp, 0.dp)
        // - link to the done guideline.
        constrainScope.end.linkTo(doneGuideline, editEndMargin, 0.dp)
        // - link to parent's `bottom`.
        constrainScope.bottom.linkTo(constrainScope.parent.bottom, 0.dp, 0.dp)
    }
}
