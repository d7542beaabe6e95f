/*
 * Anchors an element to the parent's top-end corner without setting width or height; as an object
 * it holds no state.
 */
package com.esri.earth.layer.ui

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 将TOCLayerEditingContainer调整为从顶部至结尾向对齐
 */
object TOCLayerEditingContainerTopEndConstraints : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top)
            end.linkTo(parent.end)
        }
    }
}
