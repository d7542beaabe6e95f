/*
 * Links an element's start and end to the parent's, and its top margin8 below titleId's bottom;
 * the history list is placed this way, under the title.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class HistoryPortalUrlTitleConstraint(
    val titleId: ConstrainedLayoutReference,
    val margin8: Dp
): (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        it.start.linkTo(it.parent.start)
        it.end.linkTo(it.parent.end)
        it.top.linkTo(titleId.bottom, margin8)
    }
}
