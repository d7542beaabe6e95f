/*
 * A constraint block that pins an element to the parent's top, end and bottom and leaves its start
 * unlinked.
 */
package com.esri.earth.main

import androidx.constraintlayout.compose.ConstrainScope

object LicenseTextConstraints : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
