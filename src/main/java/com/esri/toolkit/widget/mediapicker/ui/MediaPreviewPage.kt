/*
 * Shows a full-screen, swipeable preview of media resources that slides in from the right while
 * pageViewState.visible is true, with a bottom bar to dismiss, to toggle selection of the current
 * item and to confirm. MediaPreviewPage owns the PagerState and passes its currentPage to
 * BottomController, so the checkbox acts on the item on screen. PreviewPage draws each page
 * through the setting's imageEngine. Selection changes, dismissal and confirmation are not handled
 * here but are forwarded to the view state's callbacks and to onSure.
 */
package com.esri.toolkit.widget.mediapicker.ui

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.LocationHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableLimit
import com.esri.toolkit.widget.mediapicker.MediaResource
import com.esri.toolkit.widget.mediapicker.MediaSetting
import com.esri.toolkit.widget.mediapicker.entity.MediaPreviewPageViewState

@Composable
fun MediaPreviewPage(
    media: MediaSetting,
    pageViewState: MediaPreviewPageViewState,
    onSure: () -> Unit
) {
    // The lambda { it } uses the full width as the offset, so the page enters from the right edge
    // and leaves the same way, each over 800 ms.
    AnimatedVisibility(
        visible = pageViewState.visible,
        enter = slideInHorizontally(
            animationSpec = tween(
                durationMillis = 800,
                easing = FastOutSlowInEasing
            )
        ) { it },
        exit = slideOutHorizontally(
            animationSpec = tween(
                durationMillis = 800,
                easing = FastOutSlowInEasing
            )
        ) { it },
    ) {
        // Enabled only while visible, so a back press while the page is hidden is not intercepted
        // here.
        BackHandler(enabled = pageViewState.visible, onBack = pageViewState.onDismissRequest)

        val previewResources = pageViewState.previewResources

        // initialPage is read only when the state is first remembered, so later changes to
        // pageViewState.initialPage do not move the pager.
        val state: PagerState = rememberPagerState(
            initialPage = pageViewState.initialPage,
            pageCount = { previewResources.size }
        )

        // Zero window insets stop the Scaffold from padding its content for the system bars, so
        // the pager and bottom bar apply navigationBarsPadding themselves.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            containerColor = colorResource(R.color.main_background),
            contentWindowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.TopStart
            ) {
                // The bottom padding of navigation bar plus dp_50 matches the bottom bar's height,
                // so pages are not drawn under it. Keys come from resource ids and must be unique
                // within previewResources.
                HorizontalPager(
                    state = state,
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding()
                        .padding(bottom = dimensionResource(R.dimen.dp_50)),
                    pageSpacing = dimensionResource(R.dimen.dp_2),
                    key = { previewResources[it].id },
                    pageContent = {
                        PreviewPage(media, previewResources[it])
                    })
                // Drawn after the pager in the same Box so it sits on top; currentPage changes as
                // the user swipes and decides which item the checkbox targets.
                BottomController(media, pageViewState, state.currentPage, onSure)
            }
        }
    }
}

/**
 * Centers one resource and leaves its rendering to the image engine configured in MediaSetting.
 */
@Composable
private fun PreviewPage(mediaSetting: MediaSetting, mediaResource: MediaResource) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        mediaSetting.imageEngine.Image(mediaResource)
    }
}

/**
 * Builds the bar over the bottom of the page: a dismiss text at the start, the selection checkbox
 * in the center and the confirm text at the end.
 */
@Composable
private fun BoxScope.BottomController(
    setting: MediaSetting,
    state: MediaPreviewPageViewState,
    currentPageIndex: Int,
    onSure: () -> Unit
) {
    val height = dimensionResource(R.dimen.dp_50)

    val selectedResources = state.selectedResources

    val previewResources = state.previewResources

    // Position of the current item in the selection list, or -1 when it is not selected; it is
    // recomputed when the page index or the selection list changes.
    val orderIndex by remember(currentPageIndex, selectedResources) {
        mutableStateOf(selectedResources.indexOf(previewResources[currentPageIndex]))
    }

    val context = LocalContext.current
    // The cast throws if the composable is hosted in a context that is not an Activity; the
    // Activity is passed to PackTools when reading the image and showing the alert.
    val activity = context as Activity
    // The checkbox stays enabled if this item is already selected, so it can be unchecked, or if
    // the limit is not yet reached. Example: maxSelectable 9 with 9 items selected, none of them
    // this one, gives orderIndex -1 and 9 < 9 false, so it is disabled.
    val checked by remember(orderIndex) {
        mutableStateOf(orderIndex > -1 || selectedResources.size < setting.maxSelectable)
    }

    Box(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .background(colorResource(R.color.title_text))
            .navigationBarsPadding()
            .fillMaxWidth()
            .height(height),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .clickableLimit(onClick = state.onDismissRequest)
                .fillMaxHeight()
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_16),
                )
                .wrapContentSize(Alignment.Center),
            color = colorResource(R.color.white_color),
            text = "",
            fontSize = dimensionResource(R.dimen.dp_16).dpToSp(),
            textAlign = TextAlign.Center,
            style = EarthComposeTheme.typography.avenir_regular
        )

        // Shows the 1-based selection order, so the item at index 2 displays 3; unselected items
        // show no number.
        val orderText = if (orderIndex > -1) {
            (orderIndex + 1).toString()
        } else {
            ""
        }

        val orderVisible = orderIndex > -1

        MediaCheckbox(
            modifier = Modifier.align(Alignment.Center),
            text = orderText,
            enabled = checked,
            selected = orderVisible,
            onClick = {
                // Selection is refused when the photo carries no usable location
                if (setting.needLocation) {
                    // Location values are read afresh from the current page's uri and path on
                    // every tap.
                    val ds = LocationHelper.getlocation(
                        PackTools.getExifInterface(
                            activity,
                            previewResources[currentPageIndex].uri,
                            previewResources[currentPageIndex].path
                        )
                    )
                    // Fewer than three values, or a first or second value of exactly 0.0, counts
                    // as no location.
                    if (ds.size <= 2 || ds[0] == 0.0 || ds[1] == 0.0) {
                        PackTools.showAlert(
                            activity,
                            activity.getString(R.string.photo_need_location_notice)
                        )
                        // Returns from the click lambda only, leaving the selection unchanged.
                        return@MediaCheckbox
                    }
                }
                state.onMediaCheckChanged(previewResources[currentPageIndex])
            },
        )

        // The confirm action is attached only when sureButtonClickable is true; otherwise the text
        // is grey and taps do nothing.
        Text(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .then(if (state.sureButtonClickable) Modifier.clickableLimit(onClick = onSure) else Modifier)
                .fillMaxHeight()
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_16),
                )
                .wrapContentSize(Alignment.Center),
            color = colorResource(if (state.sureButtonClickable) R.color.text_light_blue else R.color.back_gray),
            text = state.sureButtonText,
            fontSize = dimensionResource(R.dimen.dp_16).dpToSp(),
            textAlign = TextAlign.Center,
            style = EarthComposeTheme.typography.avenir_regular
        )
    }
}
