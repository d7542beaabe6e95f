/*
 * Draws the full-screen track recording panel in Compose: a stats bar showing distance, elapsed
 * time and speed, an accuracy strip along the bottom, a pause/resume toggle and a long-press
 * control that ends recording. Every value and action comes from one TrackCollectViewModel taken
 * from the current ViewModelStoreOwner. The composable reads that model's isShowMap,
 * accuracyEnabled, collectAccuracy and isPause values while composing, and calls pause, resume,
 * finish and formatChronometerText in response to the user and the timer. The elapsed-time widget
 * is a platform Chronometer supplied by the view model, and the finish control is a
 * LongPressFinishView; both are embedded with AndroidView. All pieces are positioned by a single
 * ConstraintLayout.
 */
package com.esri.earth.tracks.ui

import android.graphics.Typeface
import android.view.Gravity
import android.widget.Chronometer
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.androidview.LongPressFinishView
import com.esri.earth.components.ImageButton
import com.esri.earth.tracks.viewmodel.TrackCollectViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.dpToSp

@Composable
fun TrackCollectRecord() {
    val context = LocalContext.current
    // A new TrackCollectViewModel(context) is built every time this line runs and is handed to
    // createViewModelWithParameter, which decides which instance is returned. If there is no
    // ViewModelStoreOwner, let yields null and the cast below throws instead of returning null.
    val viewModel: TrackCollectViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, TrackCollectViewModel(context))
    } as TrackCollectViewModel
    // remember keeps a single LongPressFinishView across recompositions, so the AndroidView
    // factory near the end always receives that same view.
    val longPressView = remember { LongPressFinishView(context) }
    ConstraintLayout(
        modifier = Modifier.fillMaxSize()
    ) {
        // Destructuring takes seven references from createRefs. ivCloseRecord is shared by both
        // branches of the pause/play toggle, so only one button is ever placed under it.
        val (ivCloseDialog, ivTopBar, ivShowData, ivShowAccuracy, ivCloseRecord, ivSearchBtn, ivSaveData) = createRefs()
        // Margins are resolved here because the constrainAs lambdas are not composable and cannot
        // call dimensionResource themselves.
        val startMargin8 = dimensionResource(id = R.dimen.dp_8)
        val startMargin44 = dimensionResource(id = R.dimen.dp_44)
        val startMargin64 = dimensionResource(id = R.dimen.dp_64)
        val startMargin90 = dimensionResource(id = R.dimen.dp_90)
        val startMargin110 = dimensionResource(id = R.dimen.dp_110)
        // When the map is hidden, a full-screen backdrop in title_background is drawn, with a
        // 320dp map picture stretched across its bottom edge.
        if (!viewModel.isShowMap.value) {
            Box(
                modifier = Modifier
                    .constrainAs(ivCloseDialog) {
                        // fillToConstraints on both axes, together with links to all four parent
                        // edges, makes the box exactly the size of the parent.
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    }
                    .background(colorResource(R.color.title_background)),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_map),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.dp_320))
                        .align(Alignment.BottomCenter),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
        // The background image and the Row below use identical constraints and the same 103dp
        // height. Because the Row is declared later, it is drawn on top of this image.
        Image(
            painter = painterResource(id = R.mipmap.gps_data_bg),
            contentDescription = null,
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.dp_103))
                .constrainAs(ivTopBar) {
                    width = Dimension.fillToConstraints
                    start.linkTo(parent.start, margin = startMargin8)
                    top.linkTo(parent.top, margin = startMargin8)
                    end.linkTo(parent.end, margin = startMargin8)
                },
            contentScale = ContentScale.FillBounds
        )
        // Each of the three children has weight 1f, so distance, time and speed each take one
        // third of the bar's width.
        Row(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.dp_103))
                .constrainAs(ivShowData) {
                    width = Dimension.fillToConstraints
                    start.linkTo(parent.start, margin = startMargin8)
                    top.linkTo(parent.top, margin = startMargin8)
                    end.linkTo(parent.end, margin = startMargin8)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Distance cell; the view model's collectDistance is passed on unchanged.
            DataItem(
                Modifier.weight(1f).fillMaxHeight(),
                R.drawable.ic_distance_icon_black,
                stringResource(id = R.string.track_distance),
                viewModel.collectDistance
            )
            // Time cell, built inline because its value comes from a live Chronometer view rather
            // than a plain value.
            Column(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_time_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = dimensionResource(id = R.dimen.dp_16))
                        .width(dimensionResource(id = R.dimen.dp_16))
                        .height(dimensionResource(id = R.dimen.dp_16)),
                    contentScale = ContentScale.FillBounds
                )
                Text(
                    text = stringResource(id = R.string.track_time),
                    modifier = Modifier
                        .padding(top = dimensionResource(id = R.dimen.dp_4))
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    color = colorResource(id = R.color.main_background),
                    fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = EarthComposeTheme.typography.avenir_demibold,
                )
                // The factory runs only when this AndroidView first enters composition, so the
                // Chronometer comes from the view model once. The update block runs after creation
                // and re-applies the tick listener and the styling.
                AndroidView(
                    factory = {
                        viewModel.getChronometer()
                    }, modifier = Modifier
                        .padding(top = dimensionResource(id = R.dimen.dp_8))
                        .fillMaxWidth()
                        .wrapContentHeight(), update = {

                        it.onChronometerTickListener = object : Chronometer.OnChronometerTickListener {
                            // Chronometer calls this on every tick, and the view model is then
                            // asked to format the displayed text.
                            override fun onChronometerTick(p0: Chronometer?) {
                                viewModel.formatChronometerText()
                            }
                        }
                        it.format = "00:00:00"
                        it.setTextColor(context.getColor(R.color.black_color))
                        it.textSize = 20f
                        it.gravity = Gravity.CENTER
                        with(it) {
                            // Typeface.createFromAsset throws if the font asset is missing. The
                            // font is loaded again each time the update block runs.
                            typeface = Typeface.createFromAsset(context.assets, "fonts/Avenir-Demi.otf")
                        }
                    }
                )

            }
            // Speed cell; collectSpeed is passed on unchanged.
            DataItem(
                Modifier.weight(1f).fillMaxHeight(),
                R.drawable.ic_speed_icon,
                stringResource(id = R.string.track_speed),
                viewModel.collectSpeed
            )
        }

        // Bottom strip spanning the full width. When accuracyEnabled is true it uses
        // white_color_25 as the background and title_background for the text. When it is false it
        // switches to error_background_25 and accuracy_error.
        Row(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.dp_35))
                .constrainAs(ivShowAccuracy) {
                    width = Dimension.fillToConstraints
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .background(color = colorResource(id = if (viewModel.accuracyEnabled.value) R.color.white_color_25 else R.color.error_background_25)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows collectAccuracy exactly as toString renders it, so any rounding or units must
            // be added before the value reaches this text.
            Text(
                text = viewModel.collectAccuracy.value.toString(),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = colorResource(id = if (viewModel.accuracyEnabled.value) R.color.title_background else R.color.accuracy_error),
                fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_demibold,
            )
        }
        // While paused, the button shown resumes recording; otherwise the button shown pauses it.
        // Both sit at the same spot, 110dp from the start and 64dp from the bottom, but the paused
        // icon is 38dp wide and the running icon 30dp.
        if (viewModel.isPause.value) {
            ImageButton(
                unpressResId = R.mipmap.pause_icon_s,
                pressedResId = R.mipmap.video_pause_icon,
                contentDescription = null,
                onClick = { viewModel.resume() },
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_38))
                    .height(dimensionResource(id = R.dimen.dp_40))
                    .constrainAs(ivCloseRecord) {
                        start.linkTo(parent.start, margin = startMargin110)
                        bottom.linkTo(parent.bottom, margin = startMargin64)
                    }
            )
        } else {
            ImageButton(
                unpressResId = R.mipmap.player_icon_s,
                pressedResId = R.mipmap.video_player_icon,
                contentDescription = null,
                onClick = { viewModel.pause() },
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_30))
                    .height(dimensionResource(id = R.dimen.dp_40))
                    .constrainAs(ivCloseRecord) {
                        start.linkTo(parent.start, margin = startMargin110)
                        bottom.linkTo(parent.bottom, margin = startMargin64)
                    }
            )
        }

        // The 80dp long-press control sits 90dp from the end and 44dp above the bottom, using the
        // view remembered above.
        AndroidView(
            factory = {
                longPressView
            }, modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_80))
                .height(dimensionResource(id = R.dimen.dp_80))
                .constrainAs(ivSaveData) {
                    end.linkTo(parent.end, margin = startMargin90)
                    bottom.linkTo(parent.bottom, margin = startMargin44)
                }, update = {

                it.setOnLongPressedListener(object : LongPressFinishView.OnLongPressedListener {
                    // A short tap does not finish recording; it only shows an alert with the
                    // longclick_button text.
                    override fun onClick() {
                        PackTools.showAlert(context, context.getString(R.string.longclick_button))
                    }

                    // Only a completed long press ends recording, by calling finish on the view
                    // model.
                    override fun onLongPressedFinish() {
                        viewModel.finish()
                    }

                    // A long press released early has no effect.
                    override fun onLongPressedCancel() {
                    }

                })
            }
        )
    }
}
