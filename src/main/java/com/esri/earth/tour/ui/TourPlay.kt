/*
 * Shows a tour playback screen: an embedded Android view that plays the tour, overlaid with
 * Compose controls, a caption banner and a tour title card. TourPlay takes the main view model
 * from a thread-local and a MyToursViewModel from the current view model store owner. It embeds
 * the view returned by initTourPlayView and adds TourPlayControl on top while
 * playTourControllerScreenVisibility is set. TourPlayControl fetches the same view models again
 * and drives that view through pause, playTourByLine, set2XSpeed and timespan. It flips isPlaying
 * and is2xSpeed in MyToursViewModel so the button icons follow, and the record-tour init flag
 * hides the buttons and raises the caption.
 */
package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableNoRippleLimit

@Composable
fun TourPlay() {
    // ThreadLocal.get returns the value stored for the calling thread, so a main view model must
    // already have been set on the thread that runs composition.
    val mainViewModel = mainViewModelThreadLocal.get()
    // If there is no view model store owner, let yields null and the cast to the non-null
    // MyToursViewModel type throws. A fresh MyToursViewModel is built and passed in on every
    // recomposition of this function.
    val myToursViewModel =
        LocalViewModelStoreOwner.current?.let {
            BaseViewModel.createViewModelWithParameter(
                it,
                MyToursViewModel(mainViewModel.activity)
            )
        } as MyToursViewModel
    // initTourPlayView runs on every recomposition. Only the result from the first composition
    // reaches the screen, because the AndroidView factory below is called once.
    val tourPlayView = mainViewModel.initTourPlayView()
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // With an empty update block, later recompositions leave the embedded view untouched. Its
        // state changes only through the calls made by the control buttons.
        AndroidView(
            factory = { tourPlayView },
            update = {}
        )
        // Box stacks children in declaration order, so the controls drawn here sit above the tour
        // view.
        if (myToursViewModel.playTourControllerScreenVisibility) {
            TourPlayControl(
                Modifier,
                captionContent = myToursViewModel.captioContentState.value
            )
        }
    }
}

@Composable
private fun TourPlayControl(modifier: Modifier, captionContent: String) {
    // The context is cast to ComponentActivity for the view model constructor, which throws if the
    // composition is hosted by any other kind of context.
    val context = LocalContext.current
    val myToursViewModel =
        LocalViewModelStoreOwner.current?.let {
            BaseViewModel.createViewModelWithParameter(
                it,
                MyToursViewModel(context as ComponentActivity)
            )
        } as MyToursViewModel
    // The buttons control the view returned by this call, which is fetched again here rather than
    // passed in from TourPlay.
    val tourPlayView = mainViewModelThreadLocal.get().initTourPlayView()
    // The caption sits higher while the record-tour controls are shown
    val captionBottomPadding =
        if (mainViewModelThreadLocal.get().recordTourInitState) dimensionResource(R.dimen.dp_136) else dimensionResource(
            R.dimen.dp_98
        )
    // The Box is centred, but the caption and the button column place themselves at the bottom,
    // and only the preview card uses the centre.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // While the record-tour init flag is true, no playback buttons are shown at all. In that
        // state the caption uses the larger 136dp bottom padding.
        if (!mainViewModelThreadLocal.get().recordTourInitState) {
            // The column fills the screen and pushes the row to the bottom with 54dp padding below
            // it. That leaves the row clear of the caption, whose bottom gap is 98dp.
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .padding(
                        bottom = dimensionResource(R.dimen.dp_54)
                    ),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(dimensionResource(R.dimen.dp_38)),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // While isPlaying is true the video_player_icon drawable is shown, otherwise
                    // video_pause_icon. The click handler uses a new interaction source and no
                    // indication, so taps give no ripple.
                    Image(
                        painter = painterResource(
                            if (myToursViewModel.isPlaying.value)
                                R.mipmap.video_player_icon
                            else
                                R.mipmap.video_pause_icon
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_26))
                            .height(dimensionResource(R.dimen.dp_32))
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null, onClick = {
                                    if (myToursViewModel.isPlaying.value) {
                                        // The state is flipped before the view is called, so the
                                        // icon swaps on the next recomposition even while the view
                                        // is still pausing.
                                        myToursViewModel.isPlaying.value = false
                                        tourPlayView.pause()
                                    } else {
                                        myToursViewModel.isPlaying.value = true
                                        // Resuming goes through playTourByLine rather than a plain
                                        // resume call on the view.
                                        tourPlayView.playTourByLine()
                                    }
                                }
                            ),
                        contentScale = ContentScale.FillBounds
                    )

                    // The speed toggle keeps is2xSpeed, timespan and set2XSpeed in step. Going to
                    // 2x sets timespan from 5f to 2.5f, half the value, and going back restores
                    // 5f. is2xSpeed selects between the speed_1x and speed_2x icons.
                    Image(
                        painter = painterResource(
                            if (!myToursViewModel.is2xSpeed.value)
                                R.mipmap.speed_1x
                            else
                                R.mipmap.speed_2x
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = dimensionResource(R.dimen.dp_32))
                            .width(dimensionResource(R.dimen.dp_48))
                            .height(dimensionResource(R.dimen.dp_38))
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null, onClick = {
                                    if (!myToursViewModel.is2xSpeed.value) {
                                        myToursViewModel.is2xSpeed.value = true
                                        // timespan is assigned before set2XSpeed is called, so the
                                        // new value is already in place when the view switches
                                        // speed.
                                        tourPlayView.timespan = 2.5f
                                        tourPlayView.set2XSpeed(true)
                                    } else {
                                        myToursViewModel.is2xSpeed.value = false
                                        tourPlayView.timespan = 5f
                                        tourPlayView.set2XSpeed(false)
                                    }
                                }
                            ),
                        contentScale = ContentScale.FillBounds
                    )

                    // The back button first pauses the view and then asks the view model to end
                    // the tour, so playback is halted before tourPlayEnd runs.
                    Image(
                        painter = painterResource(R.mipmap.back_icon_n),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = dimensionResource(R.dimen.dp_23))
                            .width(dimensionResource(R.dimen.dp_32))
                            .height(dimensionResource(R.dimen.dp_32))
                            .clickableNoRippleLimit {
                                tourPlayView.pause()
                                myToursViewModel.tourPlayEnd()
                            },
                        contentScale = ContentScale.FillBounds
                    )

                }
            }
        }

        // The caption banner is composed only when StringHelper reports captionContent as
        // non-empty.
        if (StringHelper.isNotEmpty(captionContent)) {
            // Padding comes before background in the modifier chain, so the bottom gap stays
            // transparent and lifts the visible banner above the button row. The banner is 328dp
            // wide and aligned to the bottom centre of the outer Box.
            Box(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_328))
                    .wrapContentHeight()
                    .padding(
                        bottom = captionBottomPadding
                    )
                    .background(
                        color = colorResource(R.color.black_35),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_2))
                    )
                    .align(Alignment.BottomCenter),
                contentAlignment = Alignment.Center
            ) {
                // Long captions are cut to two lines with an ellipsis. The font size is taken from
                // the 14dp dimension converted through dpToSp.
                Text(
                    text = captionContent,
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(dimensionResource(R.dimen.dp_8)),
                    color = colorResource(R.color.white_color),
                    fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }
        }

        // The full-extent preview card is centred on screen while isPreviewingFullExtentState is
        // true. The card shows the current tour's name and, when present, its description.
        if (myToursViewModel.isPreviewingFullExtentState) {
            Column(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_280))
                    .wrapContentHeight()
                    .background(
                        color = colorResource(R.color.black_50).copy(alpha = 0.5f),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_3))
                    )
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_3)))
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The !! throws if currentGraphicBean or its tourName is null. The preview flag
                // must therefore only be set once a graphic bean with a tour name is current.
                Text(
                    text = myToursViewModel.currentGraphicBean?.tourName!!.value.toString(),
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(R.dimen.dp_16),
                            top = dimensionResource(R.dimen.dp_24),
                            end = dimensionResource(R.dimen.dp_16),
                            bottom = dimensionResource(R.dimen.dp_24)
                        )
                        .zIndex(0.1F),
                    color = colorResource(R.color.white_color),
                    fontSize = dimensionResource(R.dimen.dp_18).dpToSp(),
                    textAlign = TextAlign.Center,
                    style = EarthComposeTheme.typography.avenir_demibold
                )

                // The same non-null requirement holds for description. The description text is
                // added only when its value is neither null nor empty, and it has no top padding
                // because the title already carries 24dp below it.
                if (StringHelper.isNotNullOrEmpty(myToursViewModel.currentGraphicBean?.description!!.value)) {
                    Text(
                        text = myToursViewModel.currentGraphicBean?.description!!.value.toString(),
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(R.dimen.dp_16),
                                top = 0.dp,
                                end = dimensionResource(R.dimen.dp_16),
                                bottom = dimensionResource(R.dimen.dp_24)
                            )
                            .zIndex(0.1F),
                        color = colorResource(R.color.white_color),
                        fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
                        textAlign = TextAlign.Center,
                        style = EarthComposeTheme.typography.avenir_regular
                    )
                }
            }
        }
    }
}
