/*
 * Chooses the spring for the start edge of the indicator. Both springs have damping ratio 1, so
 * neither overshoots.
 */
package com.esri.earth.main.ui

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.ui.unit.Dp

class TOCIndicatorStartSpec : (Transition.Segment<Int>) -> FiniteAnimationSpec<Dp> {
    /**
     * This is the reverse of the end-edge spec. A higher target state gets a slow start edge with
     * stiffness 50. A lower or equal state gets stiffness 1000.
     */
    override fun invoke(state: Transition.Segment<Int>): FiniteAnimationSpec<Dp>
            = if (state.initialState < state.targetState)
        spring(dampingRatio = 1f, stiffness = 50f) else spring(dampingRatio = 1f, stiffness = 1000f)
}
