/*
 * Draws a close icon next to the title field, but only while the soft keyboard is showing. Tapping
 * the icon runs ClearTextAction, which sets the view model's editNameString to an empty string.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.resources.R
import com.esri.resources.stringCleanEditTrackName
import com.esri.toolkit.utils.SoftKeyboardUtil

/**
 * A "clear" button for the title (text) field that the user can press while the keyboard is visible.
 */
class TitleTextFieldClearIcon(private val viewModel: DrawingsViewModel) {
    @Composable
    operator fun invoke() {
        // The check is made on each composition. When it is false, nothing is emitted, so the icon
        // takes up no width beside the field.
        if (SoftKeyboardUtil.imeVisible().value) {
            // The icon is fixed at dp_32 wide and fills the available height. ContentScale.Inside
            // keeps the drawable at its own size, scaling it down only when the box is smaller. A
            // new ClearTextAction is created on each composition.
            Image(
                painter = painterResource(R.drawable.ic_close_search_icon),
                contentDescription = stringCleanEditTrackName,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_32))
                    .fillMaxHeight()
                    .clickable(onClick = ClearTextAction(viewModel)),
                contentScale = ContentScale.Inside
            )
        }
    }
}
