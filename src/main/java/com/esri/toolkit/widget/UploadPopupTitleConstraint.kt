/*
 * Constraint block that lines up an element's start with the vertical divider anchor and places
 * its top divideMargin below the title reference's bottom. It sets no end or bottom link, so the
 * element's content sets its width and height.
 */
package com.esri.toolkit.widget

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

internal class UploadPopupTitleConstraint(
    private val divideLine: ConstraintLayoutBaseScope.VerticalAnchor,
    private val title: ConstrainedLayoutReference,
    private val divideMargin: Dp,
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(divideLine)
        constrainScope.top.linkTo(title.bottom, margin = divideMargin)
    }
}
