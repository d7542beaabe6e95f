/*
 * Stretches a child between the parent's start and end with margin16 on each side and hangs it
 * below one of two references.
 */
package com.esri.earth.scene.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.Dp
import kotlin.jvm.internal.Ref.ObjectRef

internal class ScenePageContainersSubtitleConstraints(
    private val margin16: Dp,
    private val locatorInfo: ObjectRef<String>,
    private val sceneListID: ConstrainedLayoutReference,
    private val subTitleID: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start, margin16)
            end.linkTo(parent.end, margin16)
            // With non-empty locator text the child sits below subTitleID, otherwise below
            // sceneListID. The contents block passes the locator reference as subTitleID and the
            // list reference as sceneListID, so an empty locator line is skipped over.
            if (!locatorInfo.element.isNullOrEmpty()) {
                top.linkTo(subTitleID.bottom, margin16)
            } else {
                top.linkTo(sceneListID.bottom, margin16)
            }
            width = Dimension.fillToConstraints
        }
    }
}
