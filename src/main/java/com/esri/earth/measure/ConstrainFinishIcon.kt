package com.esri.earth.measure

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * [ConstrainFinishIcon] - Constrains an icon above the finish icon and to the parent's end.
 *
 * Anchoring logic:
 * - [finishIconEnd] → Horizontal margin from the **end** of the parent.
 * - [finishIconMiddle] → Vertical anchor reference to position the icon **above** the specified
 * reference.
 * - [bottomMenuA] → Vertical margin between the icon and the top of [finishIconMiddle].
 *
 * @param finishIconEnd Margin to offset horizontally from the parent's end edge.
 * @param finishIconMiddle The anchor reference to link vertically with the icon's `bottom`.
 * @param bottomMenuA Margin to apply from the [finishIconMiddle] position above it.
 */
class ConstrainFinishIcon(
    private val finishIconEnd: Dp,
    private val finishIconMiddle: ConstrainedLayoutReference,
    private val bottomMenuA: Dp
) : (ConstrainScope) -> Unit {
    /**
     * The explicit Unit return type keeps the override matching (ConstrainScope) -> Unit. Only end
     * and bottom are linked, so the top stays free.
     */
    override fun invoke(constrainScope: ConstrainScope): Unit = with(constrainScope) {
        end.linkTo(anchor = parent.end, margin = finishIconEnd)
        // The bottom sits above finishIconMiddle's top. With bottomMenuA = 12.dp, 12dp separates
        // the two.
        bottom.linkTo(anchor = finishIconMiddle.top, margin = bottomMenuA)
    }
}
