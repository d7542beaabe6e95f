/*
 * Places a composable directly under the referenced name text with no gap, and links its start and
 * end to the parent's edges for horizontal placement.
 */
package com.esri.earth.tracks

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class NameTextConstraints(private val nameText: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.run {
            start.linkTo(parent.start)
            top.linkTo(nameText.bottom)
            end.linkTo(parent.end)
        }
    }

}
