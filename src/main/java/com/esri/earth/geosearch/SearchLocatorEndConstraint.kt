/*
 * Starts an element at the locator reference's end and centres it vertically by linking top and
 * bottom to the parent; no end link is set.
 */
package com.esri.earth.geosearch

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constrains start to the end of the locator
 */
internal class SearchLocatorEndConstraint(private val locatorId: ConstrainedLayoutReference):
        Function1<ConstrainScope, Unit> {
    override fun invoke(constrain: ConstrainScope) {
        constrain.start.linkTo(locatorId.end)
        constrain.top.linkTo(constrain.parent.top)
        constrain.bottom.linkTo(constrain.parent.bottom)
    }
}
