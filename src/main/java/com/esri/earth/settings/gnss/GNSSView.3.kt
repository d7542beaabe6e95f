package com.esri.earth.settings.gnss

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.resources.ui.theme.RippleCustomTheme
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableLimit

@Composable
private fun OptionItem(
    text: String,
    onClick: () -> Unit
) {
    // The custom ripple applies only to clicks inside this row; it does not change other
    // composables.
    CompositionLocalProvider(LocalRippleConfiguration provides RippleCustomTheme) {
        // The row grows to fit its label but never gets narrower than 110dp, and its height stays
        // fixed at 40dp.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .widthIn(min = dimensionResource(id = R.dimen.dp_110))
                .height(dimensionResource(id = R.dimen.dp_40))
                .clickableLimit { onClick() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With maxLines = 1, a label too long for the row is cut off rather than wrapped,
            // which keeps it inside the fixed height.
            Text(
                text = text,
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_16),
                        end = dimensionResource(id = R.dimen.dp_16)
                    )
                    .wrapContentSize(),
                color = EarthComposeTheme.colors.contentText,
                style = EarthComposeTheme.typography.avenir_demibold,
                fontSize = dimensionResource(id = R.dimen.dp_14).dpToSp(),
                maxLines = 1
            )
        }
    }
}

@Composable
fun BtDeviceGroup(
    modifier: Modifier = Modifier,
    viewModel: GNSSViewModel
) {
    // The context is read once here and passed to every row.
    val context = LocalContext.current
    if (viewModel.scannedDeviceList.isEmpty()) {
        // Empty state shown while no Bluetooth device has been scanned
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // FillBounds stretches the icon to exactly 70x73dp, ignoring the drawable's own aspect
            // ratio. The null description marks it as decorative, leaving the text below to carry
            // the message.
            Image(
                painter = painterResource(id = R.drawable.no_device_icon),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_70))
                    .height(dimensionResource(id = R.dimen.dp_73)),
                contentScale = ContentScale.FillBounds
            )
            Text(
                text = stringResource(R.string.no_device_available),
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = dimensionResource(R.dimen.dp_10)),
                color = colorResource(R.color.no_info_text),
                fontSize = dimensionResource(R.dimen.dp_12).dpToSp(),
                style = EarthComposeTheme.typography.avenir_regular
            )
        }
    } else {
        LazyColumn(
            modifier = modifier
                .padding(top = dimensionResource(R.dimen.dp_12))
                .fillMaxSize(),
        ) {
            // With key = null each row is keyed by its position, so removing or reordering devices
            // hands any per-row state to whichever device lands at that index.
            items(
                items = viewModel.scannedDeviceList,
                key = null
            ) { device ->
                BtDeviceItem(device, viewModel, context)
            }
        }
    }
}
