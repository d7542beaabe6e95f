/*
 * Builds the units settings screen. preLoad reads the current unit choices from
 * GlobalSettingsManager and turns each into a localized label, adding one SettingsItem per
 * category to a list. EarthComposeContent hands that list to SettingsBar. Clicking a row opens
 * SettingsItemActivity with an integer "type" extra naming the category: 0 distance, 1 elevation,
 * 2 track speed, 3 area, 4 location. Labels show the settings as they were when preLoad last ran.
 */
package com.esri.earth.settings

import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.sytenix.geometry.AreaUnitId
import com.sytenix.geometry.LinearUnitId
import com.esri.earth.app.BaseActivity
import com.esri.earth.bean.SettingsItem
import com.esri.earth.bean.SpeedUnit
import com.esri.earth.components.SettingsBar
import com.esri.earth.components.TitleBar
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools

class SettingsActivity : BaseActivity() {

    /**
     * preLoad writes this list and EarthComposeContent reads it. Because it is a plain ArrayList
     * rather than Compose state, refilling it does not by itself recompose the screen.
     */
    private val settingsItemList = ArrayList<SettingsItem>()

    override fun preLoad() {
        super.preLoad()

        // Cleared first so that a repeated preLoad call replaces the rows instead of appending a
        // second copy of each one.
        settingsItemList.clear()

        // Location unit codes: 0 = DD, 1 = DMS, 2 = UTM (m), 3 = UTM (ft), 4 = MGRS
        val positionUnits = when (GlobalSettingsManager.locationUnits) {
            0 -> getString(com.esri.resources.R.string.dd)
            1 -> getString(com.esri.resources.R.string.dms)
            2 -> getString(com.esri.resources.R.string.utm_m)
            3 -> getString(com.esri.resources.R.string.utm_ft)
            4 -> getString(com.esri.resources.R.string.mgrs)
            else -> getString(com.esri.resources.R.string.dms)
        }
        // The order of the add calls sets the row order, so location comes first even though its
        // type is 4. Each row's intentType and its onOptionClick argument carry the same number,
        // so the row opens its own category.
        settingsItemList.add(SettingsItem(
            getString(com.esri.resources.R.string.location),
            positionUnits,
            intentType = 4,
        ) {
            onOptionClick(4)
        })

        // Any LinearUnitId other than these four is labelled as meters. Only the label falls back;
        // the stored setting is left unchanged.
        val distanceUnits = when (GlobalSettingsManager.distanceUnits) {
            LinearUnitId.Meters -> getString(com.esri.resources.R.string.meters) + " (m)"
            LinearUnitId.Kilometers -> getString(com.esri.resources.R.string.kilometers) + " (km)"
            LinearUnitId.Miles -> getString(com.esri.resources.R.string.statute_miles) + " (mi)"
            LinearUnitId.Feet -> getString(com.esri.resources.R.string.feet) + " (ft)"
            else -> getString(com.esri.resources.R.string.meters) + " (m)"
        }
        settingsItemList.add(SettingsItem(
            getString(com.esri.resources.R.string.distance),
            distanceUnits,
            intentType = 0,
        ) {
            onOptionClick(0)
        })

        // Uses the same mapping and meters fallback as distance, but reads the separate
        // elevationUnits setting.
        val elevationUnits = when (GlobalSettingsManager.elevationUnits) {
            LinearUnitId.Meters -> getString(com.esri.resources.R.string.meters) + " (m)"
            LinearUnitId.Kilometers -> getString(com.esri.resources.R.string.kilometers) + " (km)"
            LinearUnitId.Miles -> getString(com.esri.resources.R.string.statute_miles) + " (mi)"
            LinearUnitId.Feet -> getString(com.esri.resources.R.string.feet) + " (ft)"
            else -> getString(com.esri.resources.R.string.meters) + " (m)"
        }
        settingsItemList.add(SettingsItem(
            getString(com.esri.resources.R.string.elevation_string),
            elevationUnits,
            intentType = 1,
        ) {
            onOptionClick(1)
        })

        // There is no else branch, and the when expression compiles, so SpeedUnitId has exactly
        // these three values. Adding a new value would need a branch here.
        val trackSpeedUnits = when (GlobalSettingsManager.speedUnits) {
            SpeedUnit.SpeedUnitId.MPS -> getString(com.esri.resources.R.string.mps) + " (m/s)"
            SpeedUnit.SpeedUnitId.KPH -> getString(com.esri.resources.R.string.kph) + " (km/h)"
            SpeedUnit.SpeedUnitId.MIPH -> getString(com.esri.resources.R.string.miph) + " (mph)"
        }
        settingsItemList.add(SettingsItem(
            getString(com.esri.resources.R.string.track_speed),
            trackSpeedUnits,
            intentType = 2,
        ) {
            onOptionClick(2)
        })

        val measureAreaUnits = when (GlobalSettingsManager.areaUnits) {
            AreaUnitId.SquareMeters -> getString(com.esri.resources.R.string.square_meters) + " (m²)"
            AreaUnitId.SquareFeet -> getString(com.esri.resources.R.string.square_feet) + " (ft²)"
            AreaUnitId.SquareKilometers -> getString(com.esri.resources.R.string.square_kilometers) + " (km²)"
            AreaUnitId.SquareMiles -> getString(com.esri.resources.R.string.square_mile) + " (mi²)"
            else -> getString(com.esri.resources.R.string.square_meters) + " (m²)"
        }
        // The 3 is passed positionally, while the other rows name intentType; it matches
        // onOptionClick(3).
        settingsItemList.add(SettingsItem(
            getString(com.esri.resources.R.string.measure_area),
            measureAreaUnits,
            3,
        ) {
            onOptionClick(3)
        })
    }

    /**
     * Left empty because all of the list setup happens in preLoad.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    @Composable
    override fun EarthComposeContent() {
        Surface(modifier = Modifier.fillMaxSize(),
            color = EarthComposeTheme.colors.mainBackground
        ) {
            Column(modifier = Modifier
                .fillMaxSize()) {
                // The title bar's back action finishes this activity and returns to the previous
                // screen.
                TitleBar(title = stringResource(id = com.esri.resources.R.string.settings)) {
                    finish()
                }
                // This is the section heading above the unit rows. Its font size reuses a dp
                // dimension's number as sp, so 14 dp becomes 14 sp.
                Text(
                    text = stringResource(id = com.esri.resources.R.string.units),
                    modifier = Modifier
                        .padding(dimensionResource(id = com.esri.resources.R.dimen.dp_16)),
                    color = EarthComposeTheme.colors.contentText,
                    fontSize = dimensionResource(id = com.esri.resources.R.dimen.dp_14).value.sp,
                    textAlign = TextAlign.Center,
                    style = EarthComposeTheme.typography.avenir_demibold
                )
                // Renders one row for each entry, in the order that preLoad added them.
                SettingsBar(settingsItemList = settingsItemList)
            }
        }
    }

    private fun onOptionClick(type: Int) {
        // Sends the category number under the key "type". The lambda sets a
        // slide-in-from-the-right enter animation, and the 0 means no exit animation.
        PackTools.openActivity(this, SettingsItemActivity::class.java, "type", type, true) {
            overridePendingTransition(com.esri.resources.R.anim.activity_in_right, 0)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}
