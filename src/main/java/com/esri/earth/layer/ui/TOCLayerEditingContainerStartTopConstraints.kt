/*
 * Anchors an element to the parent's top-start corner without setting width or height; as an
 * object it holds no state.
 */
package com.esri.earth.layer.ui

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 将TOCLayerEditingContainer调整为从开始至顶部对齐
 */
object TOCLayerEditingContainerStartTopConstraints : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
        }
    }
}
