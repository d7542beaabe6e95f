/*
 * Places an element below the scene list reference, inset by margin16 on both sides with its width
 * filled between them, and hides it when there is no locator text.
 */
package com.esri.earth.scene.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Ref

internal class ScenePageContainerLocatorConstraints(
    private val margin16: Dp,
    private val sceneListID: ConstrainedLayoutReference,
    private val locatorInfo: Ref.ObjectRef<String>
) :
    Function1<ConstrainScope, Unit> {

    override operator fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            // Below the scene list
            start.linkTo(anchor = parent.start, margin = margin16)
            end.linkTo(anchor = parent.end, margin = margin16)
            top.linkTo(anchor = sceneListID.bottom, margin = margin16)

            // Expand to all available space
            width = Dimension.fillToConstraints

            // The Ref is read each time the constraints are applied, so visibility follows its
            // current element; null or an empty string gives Gone, which takes the element out of
            // the layout rather than leaving a blank gap.
            visibility = if (locatorInfo.element.isNullOrEmpty()) {
                Visibility.Gone
            } else {
                Visibility.Visible
            }
        }
    }
}
