/*
 * Constraint block pinning an item to its parent's top, centred between start and end.
 */
package com.esri.earth.main.ui

import androidx.constraintlayout.compose.ConstrainScope

internal val MeunItemContentStartEndConstraint : ConstrainScope.() -> Unit = {
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    top.linkTo(parent.top)
}
