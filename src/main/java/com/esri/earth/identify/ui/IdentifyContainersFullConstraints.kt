/*
 * Pins a child to the parent's start, end and bottom; its top is left unlinked, so it rests at the
 * bottom.
 */
package com.esri.earth.identify.ui

import androidx.constraintlayout.compose.ConstrainScope

object IdentifyContainersFullConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
