/*
 * Chooses the spring for the end edge of an indicator from the direction of a Transition over Int
 * states. Both springs are critically damped.
 */
package com.esri.earth.main.ui

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.ui.unit.Dp

// --- INDICATOR ---
class TOCIndicatorEndSpec : (Transition.Segment<Int>) -> FiniteAnimationSpec<Dp> {
    /**
     * Moving to a higher state, such as 0 to 2, uses stiffness 1000, so the end edge moves fast.
     * Moving lower or staying equal uses stiffness 50.
     */
    override fun invoke(state: Transition.Segment<Int>): FiniteAnimationSpec<Dp>
            = if (state.initialState < state.targetState)
        spring(dampingRatio = 1f, stiffness = 1000f) else spring(dampingRatio = 1f, stiffness = 50f)
}
