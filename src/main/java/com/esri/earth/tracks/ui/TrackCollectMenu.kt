/*
 * Builds a full-screen Compose menu where the user picks how a track is drawn (a plain line or a
 * print image), can toggle a Z value option, and starts collection. Every piece of state comes
 * from a TrackCollectViewModel. The composable reads isPrintSymbol and isShowZValue during
 * composition to choose colours, the preview and which controls appear. Taps go back to the view
 * model: changeRecordSymbol sets the symbol mode, the checkbox row flips isShowZValue directly,
 * and the start row calls start(). The composable keeps no local state of its own, so the view
 * model fully decides what is shown.
 */
package com.esri.earth.tracks.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.components.dashedBorder
import com.esri.earth.tracks.viewmodel.TrackCollectViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.dpToSp

/**
 * Takes no parameters; its context and view model both come from composition locals.
 */
@Composable
fun TrackCollectMenu() {
    val context = LocalContext.current
    // The view model is resolved against the current ViewModelStoreOwner. If there is no owner,
    // let yields null and the cast to the non-null TrackCollectViewModel throws, so this menu must
    // be hosted under an owner.
    val viewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, TrackCollectViewModel(context))
    } as TrackCollectViewModel
    Column(
        Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.main_background)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Segmented selector. Its width wraps its two buttons, each at least dp_95 wide. Only one
        // of them is highlighted at a time.
        Row(
            Modifier
                .padding(top = dimensionResource(id = R.dimen.dp_64))
                .wrapContentWidth()
                .height(dimensionResource(id = R.dimen.dp_32))
                .background(
                    colorResource(id = R.color.content_background),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Symbol
            Button(
                onClick = { viewModel.changeRecordSymbol(false) },
                modifier = Modifier
                    .widthIn(min = dimensionResource(id = R.dimen.dp_95))
                    .fillMaxHeight(),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(
                        id = if (!viewModel.isPrintSymbol.value) R.color.content_selected else R.color.content_background
                    )
                )
            ) {
                // The label keeps the content colour whatever the selection, so only the container
                // colour shows which mode is active.
                Text(
                    text = stringResource(id = R.string.symbol),
                    modifier = Modifier.wrapContentSize(),
                    color = colorResource(id = R.color.content),
                    fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
                    textAlign = TextAlign.Center,
                    style = EarthComposeTheme.typography.avenir_medium
                )
            }
            // Print
            Button(
                onClick = { viewModel.changeRecordSymbol(true) },
                modifier = Modifier
                    .widthIn(min = dimensionResource(id = R.dimen.dp_95))
                    .fillMaxHeight(),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(
                        id = if (!viewModel.isPrintSymbol.value) R.color.content_background else R.color.content_selected
                    )
                )
            ) {
                Text(
                    text = stringResource(id = R.string.print),
                    modifier = Modifier.wrapContentSize(),
                    color = colorResource(id = R.color.content),
                    fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
                    textAlign = TextAlign.Center,
                    style = EarthComposeTheme.typography.avenir_medium
                )
            }
        }
        // Instruction text spans the full width inside 16dp side padding. The lineHeight is set so
        // wrapped lines stay evenly spaced.
        Text(
            text = stringResource(id = R.string.choose_symbol_style),
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.dp_16),
                    top = dimensionResource(id = R.dimen.dp_16),
                    end = dimensionResource(id = R.dimen.dp_16)
                )
                .fillMaxWidth()
                .wrapContentHeight(),
            color = colorResource(id = R.color.content),
            fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
            textAlign = TextAlign.Center,
            lineHeight = dimensionResource(id = R.dimen.dp_21).dpToSp(),
            style = EarthComposeTheme.typography.avenir_medium
        )
        // Fixed 220 by 140 preview frame with a dashed border. Its content is centred through
        // align even though contentAlignment is TopStart, because each child sets its own
        // alignment.
        Box(
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.dp_8))
                .width(dimensionResource(id = R.dimen.dp_220))
                .height(dimensionResource(id = R.dimen.dp_140))
                .dashedBorder(
                    dimensionResource(id = R.dimen.dp_2),
                    colorResource(id = R.color.dash_line),
                    dimensionResource(id = R.dimen.dp_2)
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // Line mode previews the route as a 100 by 6 bar in the track_route colour. Print mode
            // shows a 54 by 64 image instead. Switching the mode swaps these two children on the
            // next composition.
            if (!viewModel.isPrintSymbol.value) {
                Spacer(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_100))
                        .height(dimensionResource(id = R.dimen.dp_6))
                        .align(Alignment.Center)
                        .background(colorResource(id = R.color.track_route))
                )
            } else {
                // FillBounds stretches the drawable to exactly 54 by 64, ignoring its own aspect
                // ratio.
                Image(
                    painter = painterResource(id = R.drawable.ic_print_foots_combine),
                    contentDescription = null,
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_54))
                        .height(dimensionResource(id = R.dimen.dp_64))
                        .align(Alignment.Center),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
        // The Z value checkbox exists only in line mode. In print mode it is removed from the
        // layout, but isShowZValue keeps its last value, so returning to line mode shows the
        // earlier choice.
        if (!viewModel.isPrintSymbol.value) {
            // The first padding sets the gap above the row. The width of 236 then includes the 8dp
            // start and end padding, which leaves 220 for content, the same width as the preview
            // frame.
            Row(
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.dp_8))
                    .width(dimensionResource(id = R.dimen.dp_236))
                    .wrapContentHeight()
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_8),
                        end = dimensionResource(id = R.dimen.dp_8)
                    )
                    .clickable(MutableInteractionSource(), indication = null) {
                        // Toggles the flag in place with no view model method. For example, if the
                        // value is false, one tap makes it true and the icon below switches to the
                        // _s drawable; a second tap restores false and the _n drawable. A null
                        // indication means the tap shows no ripple.
                        viewModel.isShowZValue.value = !viewModel.isShowZValue.value
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon acts as the checkbox: the _s drawable is shown when isShowZValue is
                // true, and the _n drawable when it is false.
                Image(
                    painter = painterResource(
                        id = if (viewModel.isShowZValue.value)
                            R.drawable.ic_choosed_icon_s
                        else
                            R.drawable.ic_choosed_icon_n
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_16))
                        .height(dimensionResource(id = R.dimen.dp_16)),
                    contentScale = ContentScale.FillBounds
                )
                // The label sits 8dp right of the icon. Both are inside the clickable row, so
                // tapping the text also toggles the value.
                Text(
                    text = stringResource(id = R.string.z_value),
                    modifier = Modifier
                        .padding(start = dimensionResource(id = R.dimen.dp_8))
                        .wrapContentSize(),
                    color = colorResource(id = R.color.content),
                    fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
                    textAlign = TextAlign.Center,
                    style = EarthComposeTheme.typography.avenir_medium,
                )
            }
        }
        // Pill-shaped start control. The 20dp corner radius is half of its 40dp height, which
        // makes the ends fully round. The whole row is the tap target, and it calls
        // viewModel.start() with no ripple.
        Row(
            Modifier
                .padding(top = dimensionResource(id = R.dimen.dp_28))
                .width(dimensionResource(id = R.dimen.dp_128))
                .height(dimensionResource(id = R.dimen.dp_40))
                .background(
                    colorResource(id = R.color.content_background),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_20))
                )
                .clickable(MutableInteractionSource(), indication = null) { viewModel.start() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Fixed 12 by 16 icon placed before the label. Arrangement.Center keeps the icon and
            // text centred together as one group.
            Image(
                painter = painterResource(id = R.drawable.ic_speed_1x_icon),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_12))
                    .height(dimensionResource(id = R.dimen.dp_16)),
                contentScale = ContentScale.FillBounds
            )
            // Uses the white colour and the demibold style, unlike the other labels, which use the
            // content colour and medium weight.
            Text(
                text = stringResource(id = R.string.start),
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.dp_8))
                    .wrapContentSize(),
                color = colorResource(id = R.color.white_color),
                fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_demibold
            )
        }
    }
}
