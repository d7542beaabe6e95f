/*
 * Centers the item's icon vertically in its parent by linking both top and bottom to it, and
 * insets its start edge by margin16.
 */
package com.esri.earth.scene.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class ItemImageConstraints(private val margin16: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start, margin = margin16)
        }
    }
}
