package com.esri.earth.settings.gnss

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableNoRippleLimit

// Provider group: a list of bonded devices followed by an "add" button that starts a device scan.
@Composable
fun ProviderGroup(modifier: Modifier = Modifier, viewModel: GNSSViewModel) {
    // Read here because CompositionLocals can only be read during composition, not inside the
    // click lambda below.
    val context = LocalContext.current
    Column(
        modifier = modifier.fillMaxSize(), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // wrapContentHeight keeps the list at its content height so the add button sits directly
        // under the last device.
        LazyColumn(modifier = Modifier
            .padding(top = dimensionResource(R.dimen.dp_8))
            .wrapContentHeight()) {
            // One row per bonded device; only the count comes from bondedDeviceList, and the index
            // is not passed, so each row is built from viewModel alone.
            items(viewModel.bondedDeviceList.size) { index ->
                providerGroupItem(viewModel)
            }
        }
        // Padding comes first so it lies outside the button, and clip comes before background so
        // the fill gets the rounded corners.
        Row(modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen.dp_40),
                top = dimensionResource(R.dimen.dp_24),
                end = dimensionResource(R.dimen.dp_40)
            )
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_40))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
            .background(colorResource(R.color.content_selected))

            .clickableNoRippleLimit {
                viewModel.getScannedDevice(context)
            }
            , horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // The icon has no content description because the text beside it already labels the
            // button.
            Image(
                painter = painterResource(R.drawable.add_icon_white),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_16))
                    .height(dimensionResource(R.dimen.dp_16)),
                contentScale = ContentScale.FillBounds
            )
            Text(
                text = stringResource(R.string.add),
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.dp_8))
                    .wrapContentSize(), color = colorResource(R.color.login_font),
                fontSize = dpToSp(dimensionResource(R.dimen.dp_14)),
                textAlign = TextAlign.Start,
                style = EarthComposeTheme.typography.avenir_demibold
            )
        }

    }
}
