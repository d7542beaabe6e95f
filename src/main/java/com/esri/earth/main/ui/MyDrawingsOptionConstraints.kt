/*
 * Places the drawings option popup directly below the more icon whose reference it holds, aligned
 * to the parent's end edge.
 */
package com.esri.earth.main.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class MyDrawingsOptionConstraints(private val moreID: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(moreID.bottom)
            end.linkTo(parent.end)
        }
    }
}
