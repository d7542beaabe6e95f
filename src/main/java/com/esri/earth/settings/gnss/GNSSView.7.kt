package com.esri.earth.settings.gnss

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.sytenix.location.NmeaGnssSystem
import com.sytenix.location.NmeaSatelliteInfo
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

@Composable
private fun SatelliteItem(satelliteInfo: NmeaSatelliteInfo) {
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                end = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_10)
            )
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The three spaces separate the system label from the satellite id.
        val satelliteName = getGnssSystem(context, satelliteInfo) + "   " + satelliteInfo.id

        Text(
            text = satelliteName,
            color = colorResource(R.color.layer_text),
            fontSize = dpToSp(dimensionResource(R.dimen.dp_12)),
            style = EarthComposeTheme.typography.avenir_regular,
        )

        // SNR is scaled by 100, so an SNR of 45 fills 45% of the bar.
        LinearProgressIndicator(
            progress = { ((satelliteInfo.snr).toFloat() / 100f) },
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen.dp_5))
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_10)),
            color = colorResource(getGnssSystemColorId(satelliteInfo)),
            trackColor = colorResource(R.color.transparent),
            strokeCap = StrokeCap.Round,
            drawStopIndicator = {})
    }
}

// Maps azimuth and elevation to a point on the sky plot; satellites below the
// horizon or with an azimuth outside 0..360 get (-1, -1).
private fun getOffset(context: Context, satelliteInfo: NmeaSatelliteInfo, center: Float, radius: Float): Offset {
    if (satelliteInfo.elevation < 0.0) {
        return Offset(-1f, -1f)
    }
    val azimuth = satelliteInfo.azimuth
    val elevation = satelliteInfo.elevation
    // Elevation 90 puts the satellite at the centre and elevation 0 on the outer ring. For
    // example, radius 100 and elevation 30 give distance 66.7.
    val distance = radius * (90 - elevation) / 90f
    val sateX: Float
    val sateY: Float
    // Azimuth 0 points up and increases clockwise. The closed ranges share their end values, so
    // the first matching branch wins. Both branches give the same point at 90, 180 and 270.
    when {
        azimuth in 0.0..90.0 -> {
            val radians = azimuth * PI / 180
            // Screen y grows downward, so the northern half subtracts from center. For example,
            // azimuth 45, distance 100 and center 150 give (220.7, 79.3).
            sateX = center + (sin(radians) * distance).toFloat()
            sateY = center - (distance * cos(radians)).toFloat()
        }

        azimuth in 90.0..180.0 -> {
            val radians = (azimuth - 90) * PI / 180
            sateX = center + (cos(radians) * distance).toFloat()
            sateY = center + (distance * sin(radians)).toFloat()
        }

        azimuth in 180.0..270.0 -> {
            val radians = (azimuth - 180) * PI / 180
            sateX = center - (sin(radians) * distance).toFloat()
            sateY = center + (distance * cos(radians)).toFloat()
        }

        azimuth in 270.0..360.0 -> {
            val radians = (azimuth - 270) * PI / 180
            sateX = center - (cos(radians) * distance).toFloat()
            sateY = center - (distance * sin(radians)).toFloat()
        }

        else -> return Offset(-1f, -1f)
    }

    return Offset(sateX, sateY)
}

/**
 * Any system not listed falls back to the unknown label.
 */
private fun getGnssSystem(context: Context, satelliteInfo: NmeaSatelliteInfo): String {
    return when (satelliteInfo.system) {
        NmeaGnssSystem.Gps -> context.getString(R.string.gps)
        NmeaGnssSystem.Glonass -> context.getString(R.string.glonass)
        NmeaGnssSystem.Bds -> context.getString(R.string.beidou)
        NmeaGnssSystem.Galileo -> context.getString(R.string.galileo)
        NmeaGnssSystem.Qzss -> context.getString(R.string.qzss)
        NmeaGnssSystem.NavIc -> context.getString(R.string.navic)
        else -> context.getString(R.string.unknown)
    }
}

/**
 * Branches mirror getGnssSystem, so each label pairs with its own bar colour.
 */
private fun getGnssSystemColorId(satelliteInfo: NmeaSatelliteInfo): Int {
    return when (satelliteInfo.system) {
        NmeaGnssSystem.Gps -> R.color.gps_color
        NmeaGnssSystem.Glonass -> R.color.glonass_color
        NmeaGnssSystem.Bds -> R.color.bds_color
        NmeaGnssSystem.Galileo -> R.color.galileo_color
        NmeaGnssSystem.Qzss -> R.color.qzss_color
        NmeaGnssSystem.NavIc -> R.color.navic_color
        else -> R.color.unknown_color
    }
}
