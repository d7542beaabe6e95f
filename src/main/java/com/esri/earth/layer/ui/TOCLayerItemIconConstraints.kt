/*
 * Constraint block that centers an element vertically and ends it margin4 before a referenced
 * element's start. It is shown only for group layers.
 */
package com.esri.earth.layer.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Visibility
import com.esri.earth.layer.entity.EarthLayerEntity

private class TOCLayerItemIconConstraints(
    private val imgID: ConstrainedLayoutReference,
    private val margin4: Dp,
    private val earthLayerEntity: EarthLayerEntity
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.end.linkTo(imgID.start, margin4)
        // Gone takes the element out of the layout instead of only hiding it.
        constrainAs.visibility = if (earthLayerEntity.isGroup) Visibility.Visible else Visibility.Gone
    }
}
