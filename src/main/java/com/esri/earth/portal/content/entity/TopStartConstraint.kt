/*
 * Pins a composable to the parent's top-start corner with no margins; used for the section title
 * text.
 */
package com.esri.earth.portal.content.entity

import androidx.constraintlayout.compose.ConstrainScope

internal object TopStartConstraint : (ConstrainScope) -> Unit {

    override fun invoke(it: ConstrainScope) {
        it.top.linkTo(it.parent.top)
        it.start.linkTo(it.parent.start)
    }
}
