/*
 * Places a 12dp close icon at the end of a ConstraintLayout, centred vertically between the
 * parent's top and bottom, and tapping it resets the shared tour name state to the supplied
 * default. The scope's helper hash is read before reset and compared after composing, and
 * onHelpersChanged runs only when they differ, so the layout learns about helper changes.
 */
package com.esri.earth.tour.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.resources.R

@Composable
fun ConstraintLayoutScope.EditTourDescriptionIcon(
    onHelpersChanged: () -> Unit,
    margin8: Dp,
    defaultTourName: String,
    tourNameState: MutableState<String>
) {
    // Read before reset so the final check can detect helper changes made during this composition.
    val initialHelpersHashCode = helpersHashCode

    reset()

    val (closeIcon, closeTourText) = createRefs()

    Image(
        painter = painterResource(id = R.drawable.ic_close_icon),
        contentDescription = "",
        modifier = Modifier
            .width(dimensionResource(R.dimen.dp_12))
            .height(dimensionResource(R.dimen.dp_12))
            .constrainAs(closeIcon) {
                end.linkTo(parent.end, margin = margin8)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }
            .clickable {
                // Writing through the shared MutableState recomposes every reader of the tour
                // name.
                tourNameState.value = defaultTourName
            },
        contentScale = ContentScale.FillBounds
    )

    // Notify the layout when helpers were added or changed during this composition
    if (initialHelpersHashCode != helpersHashCode) onHelpersChanged()
}
