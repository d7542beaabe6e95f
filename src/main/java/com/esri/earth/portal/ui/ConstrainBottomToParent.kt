/*
 * Pins an element's bottom to the parent's bottom and links its start and end to the parent's,
 * which centers it horizontally.
 */
package com.esri.earth.portal.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainBottomToParent : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
