/*
 * Builds the track-display screen inside a ConstraintLayout scope, choosing which pieces to
 * compose from the view model's display flags. The title bar, live data, end summary with its
 * replay button, logo and detailed panel each get one reference from a single createRefs call and
 * attach their remembered constraint sets through constrainAs. Taps on those pieces are passed
 * back to the view model's click handlers. Each composition first marks the content tracker and
 * composition source, then resets the scope so the references are created anew. After the
 * composition is applied, a side effect hands the scope, start and end flags and channel to
 * startEffect.
 */
package com.esri.earth.tracks.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.zIndex
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.esri.earth.components.TitleSettingsBar
import com.esri.earth.tracks.viewmodel.TrackDisplayViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

import kotlinx.coroutines.channels.Channel

/**
 * Composes one pass of the layout content; the caller owns the scope, tracker, source and channel
 * and must pass the same ones on every call.
 */
@Composable
internal fun TrackDisplayConstraintLayoutContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<Unit>,
    start: MutableState<Boolean>,
    end: MutableState<Boolean>,
    viewModel: TrackDisplayViewModel,
    isPressedDelegate: State<Boolean>,
    interactionSource: MutableInteractionSource,
) {
    // Written on every composition so that whatever reads this state can see that the content ran
    // again; whether writing an equal Unit counts as a change depends on the policy the state was
    // created with.
    contentTracker.value = Unit
    // Only the first pass moves the source from Unknown to Content; any other value set earlier is
    // left alone.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // Clears the references and helpers from the previous pass so that createRefs below starts
    // fresh instead of adding to old ids.
    scope.reset()
    with(scope) {
        // Six references are destructured from one createRefs call, one for each possible child,
        // even when that child is not composed on this pass.
        val (gpsEventHead, realtimeRef, gpsEventTail, replayRef, flyRoot, detailedGps) = createRefs()
        // These dimensions are read once and used as remember keys, so each constraint block is
        // rebuilt only when a dimension it uses changes.
        val dp_6 = dimensionResource(R.dimen.dp_6)
        val dp_8 = dimensionResource(R.dimen.dp_8)
        val dp_16 = dimensionResource(R.dimen.dp_16)
        val dp_30 = dimensionResource(R.dimen.dp_30)
        val dp_56 = dimensionResource(R.dimen.dp_56)
        val dp_60 = dimensionResource(R.dimen.dp_60)

        // The back and share actions are remembered per view model; the share icon is hidden while
        // the detailed panel is open, and zIndex -1 draws the bar beneath its siblings.
        if (viewModel.isDisplayStart.value) {
            TitleSettingsBar(
                modifier = Modifier.constrainAs(gpsEventHead, remember { titleBarConstraints() }).zIndex(-1f),
                title = "",
                gpsBg = EarthComposeTheme.colors.transparent,
                onClickBack = remember(viewModel) { { viewModel.onBackClick() } },
                bRightIcon = R.mipmap.gps_share_icon,
                onClickRight = remember(viewModel) { { viewModel.onShareClick() } },
                showShareIcon = !viewModel.showDetailedData.value,
            )
        }
        // The live data is composed only while the display-running flag is true.
        if (viewModel.isDisplayRunning.value) TrackDisplayRealtimeData(
            modifier = Modifier
                .wrapContentHeight()
                .constrainAs(realtimeRef, remember(dp_8, dp_60) {
                    realtimeConstraints(
                        dp8 = dp_8,
                        dp60 = dp_60
                    )
                }),
        )
        // The end summary and the replay button appear together, only once the track has ended and
        // while the detailed panel is closed.
        if (viewModel.isDisplayEnd.value && !viewModel.showDetailedData.value) {
            TrackDisplayEntireData(
                modifier = Modifier
                    .height(dimensionResource(R.dimen.dp_121))
                    .constrainAs(gpsEventTail, remember(dp_8, dp_60) {
                        endConstraints(dp8 = dp_8, dp60 = dp_60)
                    })
                    .pointerInput(Unit, remember(viewModel) {
                        // Any tap on the summary calls onEntireClick; keying pointerInput on Unit
                        // keeps the same gesture detector across recompositions.
                        PointerInputEventHandler { detectTapGestures { viewModel.onEntireClick() } }
                    }),
            )
            // The replay row is placed against the summary's reference (passed as gpsEventTab), so
            // the two always move together.
            Row(
                modifier = Modifier
                    .constrainAs(replayRef, remember(dp_16, gpsEventTail, dp_6) {
                        replayConstraints(
                            dp16 = dp_16,
                            gpsEventTab = gpsEventTail,
                            dp6 = dp_6
                        )
                    })
                    .widthIn(min = dimensionResource(R.dimen.dp_89))
                    .paint(
                        painterResource(id = if (isPressedDelegate.value) R.mipmap.replay_background_blue else R.mipmap.replay_background_black),
                        contentScale = ContentScale.FillBounds
                    )
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = remember(viewModel) { { viewModel.onReplayClick() } }
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(
                        id = if (isPressedDelegate.value) R.drawable.ic_replay_icon_s else R.drawable.ic_replay_icon_n,
                    ),
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.dp_16))
                        .width(dimensionResource(R.dimen.dp_14))
                        .height(dimensionResource(R.dimen.dp_16)),
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds
                )
                // dpToSp turns the 12dp dimension into a font size.
                Text(
                    text = stringResource(id = R.string.replay),
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.dp_8), end = dimensionResource(R.dimen.dp_16))
                        .wrapContentSize(),
                    color = colorResource(id = if (isPressedDelegate.value) R.color.white_color else R.color.content),
                    fontSize = dimensionResource(R.dimen.dp_12).dpToSp(),
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }
        }
        // The logo and the detailed panel are mutually exclusive, since both depend on the same
        // flag.
        if (!viewModel.showDetailedData.value) {
            Image(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_47))
                    .height(dimensionResource(R.dimen.dp_23))
                    .constrainAs(flyRoot, remember(dp_8, dp_30) {
                        logoConstraints(
                            dp8 = dp_8,
                            dp30 = dp_30
                        )
                    }),
                painter = painterResource(id = R.mipmap.esri_logo_info),
                contentScale = ContentScale.Fit,
                contentDescription = null,
            )
        }
        // The detailed panel sits above its siblings at zIndex 1, and its content is padded down
        // by 56dp.
        if (viewModel.showDetailedData.value) {
            Column(
                modifier = Modifier
                    .constrainAs(detailedGps, remember { detailedConstraints() })
                    .pointerInput(Unit, remember { PointerInputEventHandler { } })
                    .paint(
                        painterResource(id = R.mipmap.gps_detailed_bg),
                        contentScale = ContentScale.FillBounds
                    )
                    .zIndex(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TrackDisplayDetailedData(
                    modifier = Modifier
                        .padding(top = dp_56)
                        .fillMaxSize()
                        .zIndex(2f),
                )
            }
        }
        // SideEffect runs after every composition that is applied; the lambda is remembered per
        // scope and channel and calls startEffect with the current start and end states.
        SideEffect(remember(scope, channel) {
            {
                startEffect(scope, start, end, channel)
            }
        })
    }
}
