package com.esri.earth.settings.gnss

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

// Satellite tab: lays out the satellite view, and when no satellites are known it
// shows a placeholder, otherwise a signal-to-noise label above a list of satellite entries.
@Composable
private fun SatelliteTab(
    modifier: Modifier = Modifier,
    model: GNSSViewModel,
) {
    Column(
        modifier = modifier
            .padding(start = dimensionResource(R.dimen.dp_20), end = dimensionResource(R.dimen.dp_20))
            .fillMaxSize(1f)
    ) {
        // Drawn in both branches at a fixed 350 square, so it stays visible even with no
        // satellites.
        SatellitesView(
            Modifier
                .width(dimensionResource(R.dimen.dp_350))
                .height(dimensionResource(R.dimen.dp_350))
                .align(Alignment.CenterHorizontally), model.satelliteInfoList
        )
        // An empty list shows the placeholder instead of the label and list; any entry switches to
        // the list.
        if (model.satelliteInfoList.size == 0) {
            // The 16 padding lies outside the border, and the box fills whatever height the
            // satellite view leaves.
            Box(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen.dp_16))
                    .fillMaxSize(1f)
                    .border(
                        dimensionResource(R.dimen.dp_1),
                        colorResource(R.color.dash_line),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_3))
                    )
            ) {
                Column(
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // No content description, so screen readers skip the image and rely on the
                    // text below.
                    Image(
                        painter = painterResource(id = R.drawable.no_satellite_info),
                        contentDescription = null,
                        modifier = Modifier.wrapContentSize(),
                        contentScale = ContentScale.FillBounds,
                    )
                    Text(
                        text = stringResource(R.string.no_signal),
                        modifier = Modifier
                            .padding(top = dimensionResource(R.dimen.dp_10))
                            .wrapContentSize(),
                        color = colorResource(id = R.color.no_info_text),
                        fontSize = dpToSp(dimensionResource(R.dimen.dp_12)),
                        textAlign = TextAlign.Center,
                        style = EarthComposeTheme.typography.avenir_regular
                    )
                }
            }
        } else {
            Text(
                text = stringResource(R.string.signal_to_noise),
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.dp_16))
                    .wrapContentSize(),
                color = EarthComposeTheme.colors.contentText,
                fontSize = dpToSp(dimensionResource(R.dimen.dp_14)),
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_demibold
            )
            // Modifier order matters: the top padding sits outside the border, and the bottom
            // padding after border() sits inside it, so the last row clears the frame.
            LazyColumn(
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.dp_8))
                    .fillMaxSize(1f)
                    .border(
                        dimensionResource(R.dimen.dp_1),
                        colorResource(R.color.dash_line),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_3))
                    )
                    .padding(bottom = dimensionResource(R.dimen.dp_5))
            ) {
                // Read the list once so the item count and each index refer to the same list in
                // this pass.
                val list = model.satelliteInfoList
                // Rows are keyed by position only, and each row gets the whole list plus its
                // index.
                items(list.size) { index ->
                    satelliteItem(list, index)
                }
            }
        }
    }
}
