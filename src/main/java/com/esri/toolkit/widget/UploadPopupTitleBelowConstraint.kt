/*
 * Places an element just right of divideLine and below title, with divideMargin as the vertical
 * gap.
 */
package com.esri.toolkit.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

private class UploadPopupTitleBelowConstraint(
    private val divideLine: ConstraintLayoutBaseScope.VerticalAnchor,
    private val title: ConstrainedLayoutReference,
    private val divideMargin: Float,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(anchor = divideLine)
            // divideMargin is a raw Float turned into dp here, so 12f gives a 12.dp gap under the
            // title's bottom.
            top.linkTo(anchor = title.bottom, margin = divideMargin.dp)
        }
    }
}
