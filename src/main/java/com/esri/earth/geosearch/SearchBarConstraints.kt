/*
 * Constraint block for the search text field that stretches it between start and end anchors,
 * which it picks from view model state each time it runs. For example, with the locator icon
 * hidden, searchEnabled true and searchPlace empty, the field spans from the parent's start to the
 * parent's end.
 */
package com.esri.earth.geosearch

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.esri.toolkit.utils.StringHelper

class SearchBarConstraints(
    private val viewModel: GeoSearchViewModel,
    private val divideId: ConstrainedLayoutReference,
    private val clearId: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            // The width follows whichever anchors are chosen, so switching them resizes the field.
            width = Dimension.fillToConstraints
            // Sit after the divider while the locator icon is shown
            start.linkTo(
                anchor = if (viewModel.locatorIconVisible.value)
                    divideId.end
                else
                    parent.start
            )
            top.linkTo(anchor = parent.top)
            // Leave room for the clear button only when there is text to clear
            end.linkTo(
                anchor = if (viewModel.searchEnabled.value &&
                    StringHelper.isNotNullOrEmpty(viewModel.searchPlace.value)
                )
                    clearId.start
                else
                    parent.end
            )
            bottom.linkTo(anchor = parent.bottom)
        }
    }
}
