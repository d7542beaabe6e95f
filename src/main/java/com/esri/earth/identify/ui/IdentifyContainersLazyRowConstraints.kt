/*
 * Spans a child between the parent's start and end and stacks it above lazyRowRef, with margin8
 * between its bottom and that reference's top; its top stays unlinked.
 */
package com.esri.earth.identify.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.Dp

class IdentifyContainersLazyRowConstraints(
    private val lazyRowRef: ConstrainedLayoutReference,
    private val margin8: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(lazyRowRef.top, margin8)
    }
}
