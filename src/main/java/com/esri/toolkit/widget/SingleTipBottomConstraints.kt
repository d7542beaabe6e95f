/*
 * Constraint block that centers an element horizontally in its parent and pins its bottom to the
 * parent's bottom. The bottom is offset inward by the given margin.
 */
package com.esri.toolkit.widget

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class SingleTipBottomConstraints(private val margin: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(block: ConstrainScope) {
        block.start.linkTo(anchor = block.parent.start)
        block.end.linkTo(anchor = block.parent.end)
        block.bottom.linkTo(anchor = block.parent.bottom, margin = margin)
    }

}
