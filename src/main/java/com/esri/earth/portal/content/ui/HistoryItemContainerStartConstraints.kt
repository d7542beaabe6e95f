/*
 * Constraints for the leading icon: its start sits margin16 dp inside the parent start, and top
 * and bottom links to the parent centre it vertically.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal class HistoryItemContainerStartConstraints(
    private val margin16: Float,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        start.linkTo(
            anchor = parent.start,
            margin = margin16.dp,
        )
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
    }
}
