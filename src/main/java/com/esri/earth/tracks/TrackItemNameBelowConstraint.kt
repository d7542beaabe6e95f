/*
 * Places a composable directly below the nameText reference and links its start and end to the
 * parent, all without margins.
 */
package com.esri.earth.tracks

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TrackItemNameBelowConstraint (private val nameText: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        it.start.linkTo(it.parent.start)
        it.top.linkTo(nameText.bottom)
        it.end.linkTo(it.parent.end)
    }
}
