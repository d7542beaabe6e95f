/*
 * Constrains the place text to sit between the leading icon and the row's end, with divideMargin
 * on both sides, and centers it vertically in the parent.
 */
package com.esri.earth.geosearch

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

import com.esri.earth.geosearch.bean.GeoSearchRecordBean

class PlaceTextConstraint(
    private val iconID: ConstrainedLayoutReference,
    private val divideMargin: Dp,
    private val geoSearchRecordBean: GeoSearchRecordBean,
    private val deleteID: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // With fillToConstraints, the width spans exactly from the start anchor to the end anchor,
        // so the text cannot run past them.
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.start.linkTo(iconID.end, divideMargin)
        constrainAs.top.linkTo(constrainAs.parent.top)
        // History rows end at the close icon's start and other rows at the parent end; the flag is
        // read each time the constraints are applied.
        constrainAs.end.linkTo(
            if (geoSearchRecordBean.isHistory.value) {
                deleteID.start
            } else {
                constrainAs.parent.end
            }, divideMargin
        )
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }

}
