/*
 * Draws the first picture slot of a row as a fixed-size square PictureSelectorItem whose content
 * follows the view model's attached picture list. With no pictures, the slot invites adding one;
 * once any picture is attached, it shows the first filename as added.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.resources.R

/**
 * The first item child composable item in the LazyRow
 */
class PictureSelectorFirstItem(private val viewModel: DrawingsViewModel) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be invoked inside a lazy list item
     * block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // Unlike the second and third slots, this one has no start padding, so it sits flush with
        // the row's start.
        val modifier = Modifier
            .width(dimensionResource(R.dimen.dp_92))
            .height(dimensionResource(R.dimen.dp_92))
        // Example: an empty list gives filename "" and Adding; a list of one or more gives element
        // 0 and Added.
        PictureSelectorItem(
            modifier = modifier,
            viewModel = viewModel,
            index = 0,
            filename = (if (viewModel.attachedPictureList.size == 0) "" else viewModel.attachedPictureList[0]),
            status = (if (viewModel.attachedPictureList.size == 0) PictureStatus.Adding else PictureStatus.Added)
        )
    }
}
