package com.esri.toolkit.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

/**
 * 编辑弹窗完成按钮的约束类。
 *
 * @param doneGuideline 完成按钮的垂直锚点。
 */
internal class EditPopupDoneConstraints(
    private val doneGuideline: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {
    /**
     * No end link or width is set, so the button keeps its own width and starts exactly where the
     * edit field's end constraint stops.
     */
    override fun invoke(constrainScope: ConstrainScope) {
        // - link to the done guideline.
        constrainScope.start.linkTo(doneGuideline, 0.dp, 0.dp)
        // - link to parent's `top`.
        constrainScope.top.linkTo(constrainScope.parent.top, 0.dp, 0.dp)
        // - link to parent's `bottom`.
        constrainScope.bottom.linkTo(constrainScope.parent.bottom, 0.dp, 0.dp)
    }
}
