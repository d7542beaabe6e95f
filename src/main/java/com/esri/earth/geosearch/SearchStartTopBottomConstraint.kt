/*
 * Stateless singleton that pins an element to the parent's start and centres it vertically; it
 * sets no end link and no margins.
 */
package com.esri.earth.geosearch

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Start top and bottom constrains
 */
internal object SearchStartTopBottomConstraint: Function1<ConstrainScope, Unit> {
    override fun invoke(constrain: ConstrainScope) {
        constrain.start.linkTo(constrain.parent.start)
        constrain.top.linkTo(constrain.parent.top)
        constrain.bottom.linkTo(constrain.parent.bottom)
    }
}
