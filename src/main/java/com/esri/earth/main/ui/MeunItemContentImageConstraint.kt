/*
 * Builds a constraint block that centres an item horizontally in its parent and places its top
 * marginTop below imgID's bottom.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * With marginTop of 8 dp, the item's top sits 8 dp under imgID.
 */
internal fun MeunItemContentImageConstraint(imgID: ConstrainedLayoutReference, marginTop: Dp): ConstrainScope.() -> Unit =
    {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(imgID.bottom, marginTop)
    }
