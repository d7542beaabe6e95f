/*
 * Draws a 50dp-high, full-width transparent bar with a preview label pinned to the left and a
 * confirm label pinned to the right. Each label takes its text and a clickable flag from
 * MediaBottomBarViewState. The preview label's click action also comes from that state, while the
 * confirm label calls the onSure callback passed in by the caller. When a flag is false, that
 * label gets no click modifier and switches to its other color, so the state alone decides whether
 * taps register.
 */
package com.esri.toolkit.widget.mediapicker.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign

import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableLimit
import com.esri.toolkit.widget.mediapicker.entity.MediaBottomBarViewState

@Composable
fun MediaBottomBar(
    bottomBarViewState: MediaBottomBarViewState,
    onSure: () -> Unit
) {
    // The TopStart content alignment is overridden per child by align(CenterStart) and
    // align(CenterEnd), so both labels sit vertically centered at opposite ends.
    Box(
        Modifier
            .background(colorResource(R.color.transparent))
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_50))
            .background(colorResource(R.color.transparent)),
        contentAlignment = Alignment.TopStart,
    ) {
        // Because clickable comes before fillMaxHeight and padding, the touch area spans the bar's
        // full height plus 16dp on each side, not just the glyphs; wrapContentSize then centers
        // the text inside that area.
        Text(
            text = bottomBarViewState.previewButtonText,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .then(
                    if (bottomBarViewState.previewButtonClickable)
                        Modifier.clickableLimit(onClick = bottomBarViewState.onClickPreviewButton)
                    else
                        Modifier
                )
                .fillMaxHeight()
                .padding(horizontal = dimensionResource(R.dimen.dp_16))
                .wrapContentSize(Alignment.Center),
            color = if (bottomBarViewState.previewButtonClickable)
                colorResource(R.color.white_color)
            else
                colorResource(R.color.title_text),
            fontSize = dimensionResource(R.dimen.dp_16).dpToSp(),
            textAlign = TextAlign.Center,
            style = EarthComposeTheme.typography.avenir_regular,
        )
        // The confirm label uses the same layout as the preview label, but with the demibold style
        // and the light-blue or back-gray color pair.
        Text(
            text = bottomBarViewState.sureButtonText,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .then(
                    if (bottomBarViewState.sureButtonClickable) {
                        // The caller's onSure is this label's only action, and it is attached only
                        // while sureButtonClickable is true.
                        Modifier.clickableLimit(onClick = onSure)
                    } else {
                        // An empty Modifier leaves the chain unchanged, so a disabled label has no
                        // click handling at all.
                        Modifier
                    }
                )
                .fillMaxHeight()
                .padding(horizontal = dimensionResource(R.dimen.dp_16))
                .wrapContentSize(Alignment.Center),
            color = colorResource(
                id = if (bottomBarViewState.sureButtonClickable) R.color.text_light_blue else R.color.back_gray
            ),
            fontSize = dimensionResource(R.dimen.dp_16).dpToSp(),
            textAlign = TextAlign.Center,
            style = EarthComposeTheme.typography.avenir_demibold,
        )
    }
}
