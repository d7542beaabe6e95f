/*
 * Supplies ConstraintLayout constraint blocks that centre an element vertically in its parent and
 * pin its absolute right edge margin16 from the parent's end. The class also hides the element
 * while the query is empty. It reads the State on each application, so a single instance follows
 * later edits. The top-level function applies the same anchoring and leaves visibility unchanged.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

internal class ClearIconConstraints(
    private val margin16: Dp,
    private val searchContentQuery: State<String>
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            absoluteRight.linkTo(parent.end, margin = margin16)
            visibility = if (searchContentQuery.value.isEmpty()) {
                Visibility.Gone
            } else {
                Visibility.Visible
            }
        }
    }
}

internal fun ClearIconConstraints(margin16: Dp): ConstrainScope.() -> Unit {
    return {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        absoluteRight.linkTo(parent.end, margin = margin16)
    }
}
