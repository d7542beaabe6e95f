/*
 * Draws the third picture slot, following the same left-to-right filling as the second slot,
 * shifted one place. It is inactive until two pictures exist, then offers adding, then shows the
 * third picture. Filename and status are recomputed from the attached picture list's size on each
 * composition.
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
 * The third item in the LazyRow will display either empty, "add" status, or "picture" status.
 */
class PictureSelectorThirdItem(private val viewModel: DrawingsViewModel) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The dp_8 start padding spaces this slot from the second.
        val modifier = Modifier
            .padding(start = dimensionResource(R.dimen.dp_8))
            .width(dimensionResource(R.dimen.dp_92))
            .height(dimensionResource(R.dimen.dp_92))
        // Trace: size 0 or 1 gives None and ""; size 2 gives Adding and ""; size 3 or more gives
        // Added and element 2. Checking the size before indexing avoids going out of bounds.
        PictureSelectorItem(
            modifier = modifier,
            viewModel = viewModel,
            index = 2,
            filename = (if (viewModel.attachedPictureList.size < 3) "" else viewModel.attachedPictureList[2]),
            status = (if (viewModel.attachedPictureList.size < 2) PictureStatus.None
                else if (viewModel.attachedPictureList.size == 2) PictureStatus.Adding else PictureStatus.Added)
        )
    }
}
