/*
 * Draws a close icon that, when tapped, empties the view model's editNameString, clearing the
 * edited title. The soft-keyboard visibility value is read first, and the image is emitted only
 * while that value is true. The icon sits in a fixed-width slot that fills the available height.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.resources.R
import com.esri.resources.stringCleanEditTrackName
import com.esri.toolkit.utils.SoftKeyboardUtil

/**
 * Button that clears the edited title text.
 */
@Composable
fun TitleClearButton(viewModel: DrawingsViewModel) {
    val imeVisible = SoftKeyboardUtil.imeVisible()
    // Show the button only while the soft keyboard is visible.
    if (imeVisible.value) {
        // ContentScale.Inside shrinks the icon to fit the slot if it is larger but never enlarges
        // it.
        Image(
                painter = painterResource(R.drawable.ic_close_search_icon),
                contentDescription = stringCleanEditTrackName,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_32))
                    .fillMaxHeight()
                    .clickable(
                            onClick = remember(viewModel) {
                                {
                                    // The click lambda is remembered with viewModel as its key, so
                                    // recompositions reuse one handler until a different view
                                    // model instance is passed.
                                    viewModel.editNameString.value = ""
                                }
                            }),
                contentScale = ContentScale.Inside,
            )
    }
}
