package com.esri.earth.settings.gnss

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.dpToSp

/**
 * Part of the GNSS view's composables: the location tab that lays out the
 * GNSS metadata items, and the single labelled metadata item used by it.
 */

@Composable
private fun LocationTab(modifier: Modifier = Modifier, model: GNSSViewModel) {
    // Bottom padding is zero because each MetaDataItem already adds 16dp below itself.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .padding(
                    start = dimensionResource(R.dimen.dp_16),
                    top = dimensionResource(R.dimen.dp_16),
                    end = dimensionResource(R.dimen.dp_16),
                    bottom = 0.dp,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MetaDataItem(label = stringResource(R.string.latitude_string), value = replaceEmptyWithLine(model.latitudeValue.value))
        MetaDataItem(label = stringResource(R.string.Longitude_string), value = replaceEmptyWithLine(model.longitudeValue.value))
        // Altitude and both accuracy values are shown in metres.
        MetaDataItem(label = stringResource(R.string.altitude), value = replaceEmptyWithLine(model.altitudeValue.value, "m"))
        MetaDataItem(label = stringResource(R.string.horizontal_accuracy), value = replaceEmptyWithLine(model.horizontalAccuracy.value, "m"))
        MetaDataItem(label = stringResource(R.string.vertical_accuracy), value = replaceEmptyWithLine(model.verticalAccuracy.value, "m"))
        MetaDataItem(label = stringResource(R.string.fix_type), value = replaceEmptyWithLine(model.fixType.value))
        // A zero count shows "--" rather than "0", so an empty satellite list looks the same as
        // the other missing values.
        MetaDataItem(label = stringResource(R.string.satellite_count), value = if (model.satelliteInfoList.size == 0) "--" else model.satelliteInfoList.size.toString())
        // The DOP values fall back to "NaN" instead of "--" when they are null or empty.
        MetaDataItem(label = stringResource(R.string.hdop), value = replaceEmptyWithNaN(model.hdop.value))
        MetaDataItem(label = stringResource(R.string.vdop), value = replaceEmptyWithNaN(model.vdop.value))
        MetaDataItem(label = stringResource(R.string.pdop), value = replaceEmptyWithNaN(model.pdop.value))
    }
}

@Composable
private fun MetaDataItem(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
) {
    Column(
        modifier =
            modifier
                .wrapContentSize()
                .padding(bottom = dimensionResource(id = R.dimen.dp_16)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = label,
            color = EarthComposeTheme.colors.contentText,
            fontSize = dimensionResource(id = R.dimen.dp_12).dpToSp(),
            textAlign = TextAlign.Center,
            style = EarthComposeTheme.typography.avenir_regular,
        )
        Text(
            text = value,
            modifier =
                Modifier.padding(top = dimensionResource(id = R.dimen.dp_4)),
            color = colorResource(id = R.color.login_font),
            fontSize = dimensionResource(id = R.dimen.dp_18).dpToSp(),
            textAlign = TextAlign.Center,
            style = EarthComposeTheme.typography.avenir_demibold,
        )
    }
}

/**
 * Returns "--" for null or empty input, otherwise the value followed by the suffix.
 */
private fun replaceEmptyWithLine(
    value: String?,
    suffix: String = "",
): String {
    if (StringHelper.isNullOrEmpty(value)) {
        return "--"
    }
    // The unit is added only when a value is present and has no space before it, so "12.5" with
    // "m" gives "12.5m", while a missing value gives "--" with no unit.
    return "$value$suffix"
}

/**
 * Returns "NaN" for null or empty input, otherwise the value unchanged.
 */
private fun replaceEmptyWithNaN(value: String?): String {
    if (StringHelper.isNullOrEmpty(value)) {
        return "NaN"
    }
    return value
}
