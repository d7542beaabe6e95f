/*
 * Shows a small clickable close icon in the caller's column, with an animated appearance, only
 * while the current tour name from the view model is an empty string. Content reads that name,
 * passes the result to AnimatedVisibility from the given ColumnScope, and places the icon inside a
 * fixed-width box through a ConstraintLayout. Clicking the icon hands the caller-owned
 * tourNameState and defaultTourName to ClearTourNameAction. Content must be called from a
 * composable inside the column whose scope was passed in.
 */
package com.esri.earth.tour.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R

internal class TourNameVisibilityContent(
    private val columnScope: ColumnScope,
    private val tourVM: MyToursViewModel?,
    private val margin8: Float,
    private val defaultTourName: String,
    private val tourNameState: MutableState<String>
) {
    @Composable
    fun Content() {
        // A missing tour name becomes the text "null", as String.valueOf does
        val currentTourName = tourVM?.currentGraphicBean?.tourName?.value.toString()
        // AnimatedVisibility here is the ColumnScope extension, which is why the scope is held.
        // For example, a null view model yields "null", which is not empty, so the icon stays
        // hidden.
        columnScope.AnimatedVisibility(
            visible = currentTourName.isEmpty(),
        ) {
            // A 50dp-wide, full-height slot. The ConstraintLayout's own align(Center) overrides
            // the box's TopStart default.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(dimensionResource(id = R.dimen.dp_50)),
                contentAlignment = Alignment.TopStart
            ) {
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.Center)
                ) {
                    // Only the first reference is constrained. The second is created and
                    // discarded.
                    val (image, _) = createRefs()
                    // The drawable is stretched with FillBounds into a 12dp square.
                    // TourCloseIconConstraint positions it using margin8.
                    Image(
                        painter = painterResource(id = R.drawable.ic_close_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen.dp_12))
                            .height(dimensionResource(id = R.dimen.dp_12))
                            .constrainAs(image, TourCloseIconConstraint(margin8))
                            .clickable(
                                onClick = ClearTourNameAction(tourNameState, defaultTourName)
                            ),
                        contentScale = ContentScale.FillBounds,
                    )
                }
            }
        }
    }
}
