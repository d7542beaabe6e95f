/*
 * Draws the second picture slot so that slots fill from left to right. The slot stays inactive
 * until a first picture exists, then offers adding, then shows the second picture. Its filename
 * and status are derived from the size of the view model's attached picture list each time it
 * composes.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.resources.R

/**
 * The second item in the LazyRow will display either empty, "add" status, or "picture" status.
 */
class PictureSelectorSecondItem(private val viewModel: DrawingsViewModel) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The dp_8 start padding separates this slot from the first one.
        val modifier = Modifier
            .padding(start = dimensionResource(R.dimen.dp_8))
            .width(dimensionResource(R.dimen.dp_92))
            .height(dimensionResource(R.dimen.dp_92))
        // Trace: size 0 gives None and ""; size 1 gives Adding and ""; size 2 or more gives Added
        // and element 1. The size check before indexing keeps a short list from throwing.
        PictureSelectorItem(
            modifier = modifier,
            viewModel = viewModel,
            index = 1,
            filename = (if (viewModel.attachedPictureList.size < 2) "" else viewModel.attachedPictureList[1]),
            status = (if (viewModel.attachedPictureList.size == 0) PictureStatus.None
                else if (viewModel.attachedPictureList.size == 1) PictureStatus.Adding else PictureStatus.Added)
        )
    }
}
