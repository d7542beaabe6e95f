/*
 * A single shared constraint that pins a composable to its parent's top-start corner with no
 * margins.
 */
package com.esri.earth.tracks

import androidx.constraintlayout.compose.ConstrainScope

object TopStartConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.run {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
        }
    }

}
