/*
 * Shows a track's status in phases chosen by flags on the view model: isDisplayStart adds a top
 * bar, isDisplayRunning a realtime data card, and isDisplayEnd a summary card with a replay
 * button. showDetailedData works as an overlay mode. An upward drag on the summary card turns it
 * on and a back press turns it off. While it is on, the bar's clicks are ignored, the summary,
 * replay button and logo are removed, and a full-screen detailed panel is drawn above everything.
 * One remembered interaction source tracks presses on the replay button and swaps its images and
 * text colour.
 */
package com.esri.earth.tracks.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.components.TitleSettingsBar
import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.dpToSp

/**
 * Track status display UI.
 */
@Composable
internal fun TrackDisplay() {

    val context = LocalContext.current
    // This needs a ViewModelStoreOwner in composition. With none, let yields null and the cast to
    // TrackDisplayViewModel fails. A new TrackDisplayViewModel(context) is built on every
    // recomposition and handed to createViewModelWithParameter.
    val viewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, TrackDisplayViewModel(context))
    } as TrackDisplayViewModel
    // It is remembered so the same source, and so the press state, survives recomposition. Only
    // the replay Row's clickable uses it, so isPressed reflects presses on that button alone.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // This sits in the composable body, so it runs on every recomposition of TrackDisplay, not
    // only once.
    viewModel.getFrameLayout()

    // Back is intercepted only while the detailed panel is open, and it returns to the summary
    // card. Otherwise the back press goes to whatever other handler is registered.
    BackHandler(enabled = viewModel.showDetailedData.value) {
        viewModel.showDetailedData.value = false
    }

    ConstraintLayout(
        modifier = Modifier.fillMaxSize()
    ) {

        // Each child below is constrained through one of these refs. replayRef is placed against
        // entireRef's top, so the replay button follows the summary card.
        val (barRef, realtimeRef, entireRef, replayRef, esriLogoRef, detailedRef) = createRefs()

        val halfPadding = dimensionResource(id = R.dimen.dp_6)
        val padding = dimensionResource(id = R.dimen.dp_8)
        val padding16 = dimensionResource(id = R.dimen.dp_16)
        val padding30 = dimensionResource(id = R.dimen.dp_30)
        val padding56 = dimensionResource(id = R.dimen.dp_56)
        val padding60 = dimensionResource(id = R.dimen.dp_60)

        // zIndex -1 draws the bar beneath its siblings. Its clicks are blocked twice while the
        // detailed panel is open: through clickEnabled and through the checks inside each
        // callback.
        if (viewModel.isDisplayStart.value) {
            // Start
            TitleSettingsBar(
                modifier = Modifier
                    .constrainAs(barRef) {
                        width = Dimension.fillToConstraints
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    }
                    .zIndex(-1f),
                title = "",
                backgroundColor = EarthComposeTheme.colors.transparent,
                onReturnBackClick = {
                    if (!viewModel.showDetailedData.value) viewModel.back()
                },
                settingsIconId = R.mipmap.gps_share_icon,
                onSettingsClick = {
                    if (!viewModel.showDetailedData.value) viewModel.share()
                },
                clickEnabled = !viewModel.showDetailedData.value
            )
        }

        // The running card uses the same slot as the summary card, stretched between both sides
        // with padding and lifted padding60 off the bottom.
        if (viewModel.isDisplayRunning.value) {
            // Running
            TrackDisplayRealtimeData(
                Modifier
                    .wrapContentHeight()
                    .constrainAs(realtimeRef) {
                        width = Dimension.fillToConstraints
                        start.linkTo(parent.start, padding)
                        end.linkTo(parent.end, padding)
                        bottom.linkTo(parent.bottom, padding60)
                    },

            )
        }

        if (viewModel.isDisplayEnd.value) {
            // The summary card and replay button appear only after the track ends and while the
            // detailed panel is closed.
            if (!viewModel.showDetailedData.value) {
                // End normal data
                TrackDisplayEntireData(
                    Modifier
                        .height(dimensionResource(R.dimen.dp_121))
                        .constrainAs(entireRef) {
                            width = Dimension.fillToConstraints
                            start.linkTo(parent.start, padding)
                            end.linkTo(parent.end, padding)
                            bottom.linkTo(parent.bottom, padding60)
                        }
                        .pointerInput(Unit) {
                            // onDrag runs for each pointer movement during a drag. Compose's y
                            // axis grows downward, so a movement with y <= 0 counts, and one such
                            // step is enough to open the panel. A step of (12, 0) opens it; (0, 5)
                            // does not.
                            detectDragGestures(
                                onDrag = { _, dragAmount ->
                                    if (dragAmount.y <= 0) {
                                        viewModel.showDetailedData.value = true
                                    }
                                }
                            )
                        }
                )

                // Replay
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .constrainAs(replayRef) {
                            // The row wraps its content, but widthIn keeps it at least dp_89 wide,
                            // so a short label never shrinks the background below that size.
                            width = Dimension.wrapContent
                            height = Dimension.wrapContent
                            end.linkTo(parent.end, padding16)
                            // The button is right-aligned and sits halfPadding above the summary
                            // card's top edge.
                            bottom.linkTo(entireRef.top, halfPadding)
                        }
                        .widthIn(min = dimensionResource(R.dimen.dp_89))
                        .paint(
                            painter = painterResource(
                                id = if (isPressed)
                                    R.mipmap.replay_background_blue
                                else
                                    R.mipmap.replay_background_black
                            ),
                            contentScale = ContentScale.FillBounds
                        )
                        .clickable(
                            interactionSource = interactionSource,
                            onClick = { viewModel.replay() },
                            indication = null
                        )
                ) {
                    // The icon swaps between its pressed and normal drawables in step with the
                    // background.
                    Image(
                        painter = painterResource(
                            id =
                            if (isPressed)
                                R.drawable.ic_replay_icon_s
                            else
                                R.drawable.ic_replay_icon_n
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = dimensionResource(R.dimen.dp_16))
                            .width(dimensionResource(R.dimen.dp_14))
                            .height(dimensionResource(R.dimen.dp_16)),
                        contentScale = ContentScale.FillBounds
                    )
                    // The label turns white while pressed. Its font size is converted from a dp
                    // dimension with dpToSp, so it follows that resource rather than a fixed sp
                    // value.
                    Text(
                        modifier = Modifier
                            .padding(start = padding, end = padding16)
                            .wrapContentSize(),
                        text = stringResource(id = R.string.replay),
                        color = colorResource(
                            if (isPressed)
                                R.color.white_color
                            else
                                R.color.content
                        ),
                        style = EarthComposeTheme.typography.avenir_demibold,
                        fontSize = dimensionResource(R.dimen.dp_12).dpToSp()
                    )
                }
            }
        }

        // The logo is hidden while the detailed panel is open, and shown in every display phase
        // otherwise.
        if (!viewModel.showDetailedData.value) {
            // Bottom esri logo
            Image(
                painter = painterResource(id = R.mipmap.esri_logo_info),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_47))
                    .height(dimensionResource(R.dimen.dp_23))
                    .constrainAs(esriLogoRef) {
                        end.linkTo(parent.end, padding)
                        bottom.linkTo(parent.bottom, padding30)
                    },
                contentScale = ContentScale.Fit
            )
        }

        // The detailed panel draws above the bar (-1) and the other children (0) because of
        // zIndex(1f). Its empty tap detector means taps on the panel are taken by the panel itself
        // and trigger no action.
        if (viewModel.showDetailedData.value) {
            // End detailed data
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .constrainAs(detailedRef) {
                        width = Dimension.fillToConstraints
                        // Linking all four edges to the parent with fillToConstraints makes the
                        // panel cover the whole layout.
                        height = Dimension.fillToConstraints
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    }
                    .pointerInput(Unit) { detectTapGestures {} }
                    .paint(
                        painter = painterResource(id = R.mipmap.gps_detailed_bg),
                        contentScale = ContentScale.FillBounds
                    )
                    .zIndex(1f)
            ) {
                // The top padding leaves space above the detailed content. Inside the Column this
                // zIndex orders it only against the Column's own children, not against the
                // layout's children.
                TrackDisplayDetailedData(
                    Modifier
                        .padding(top = padding56)
                        .fillMaxSize()
                        .zIndex(2f)
                )
            }
        }
    }
}
