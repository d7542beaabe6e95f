/*
 * Builds a constrainAs block that pins an element to the parent's end edge and places it below the
 * listId reference, separated by margin8.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

@Suppress("OPT_IN_USAGE_FUTURE_ERROR")
internal class HistoryListConstraint(
    private val listId: ConstrainedLayoutReference,
    private val margin8: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = constrainAs.run {
        end.linkTo(parent.end)
        top.linkTo(listId.bottom, margin8)
    }
}
