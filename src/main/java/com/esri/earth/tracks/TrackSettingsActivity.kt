/*
 * Builds a track settings screen with two rows, accuracy and streaming, whose values come from
 * TrackSettingManager. preLoad rebuilds settingsItemList, and EarthComposeContent hands that list
 * to SettingsBar below a title bar whose callback calls finish. Tapping a row calls onOptionClick
 * with the row's index, which opens TrackSettingsItemActivity with that index as the "type" extra.
 */
package com.esri.earth.tracks

import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.sytenix.geometry.LinearUnitId
import com.esri.earth.app.BaseActivity
import com.esri.earth.bean.SettingsItem
import com.esri.earth.components.SettingsBar
import com.esri.earth.components.TitleBar
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools

class TrackSettingsActivity : BaseActivity() {
    /**
     * A plain ArrayList, not Compose state, so later changes to it do not by themselves cause a
     * recomposition.
     */
    private val settingsItemList = arrayListOf<SettingsItem>()

    override fun preLoad() {
        super.preLoad()
        // Clearing first keeps a repeated preLoad call from appending a second copy of both rows.
        settingsItemList.clear()

        val accuracyValue: String
        // Only Feet gets the " ft" suffix, while Meters and any other unit get " m".
        when (TrackSettingManager.accuracyUnits) {
            LinearUnitId.Meters -> accuracyValue =
                PackTools.DecimalFormatFormat(TrackSettingManager.accuracy.toDouble(), 0) + " m"

            LinearUnitId.Feet -> accuracyValue = PackTools.DecimalFormatFormat(TrackSettingManager.accuracy.toDouble(), 0) + " ft"
            else -> accuracyValue = PackTools.DecimalFormatFormat(TrackSettingManager.accuracy.toDouble(), 0) + " m"
        }
        // The index passed to onOptionClick becomes the "type" extra, so 0 stands for accuracy and
        // 1 for streaming, and the two must stay in step with TrackSettingsItemActivity.
        settingsItemList.add(SettingsItem(getString(R.string.accuracy), accuracyValue, 0) { onOptionClick(0) })

        val streamingValue: String
        // Streaming follows the same unit rule as accuracy: Feet gives " ft", and every other unit
        // gives " m".
        when (TrackSettingManager.streamingUnits) {
            LinearUnitId.Meters -> streamingValue = 
                PackTools.DecimalFormatFormat(TrackSettingManager.streaming.toDouble(), 0) + " m"

            LinearUnitId.Feet -> streamingValue = PackTools.DecimalFormatFormat(TrackSettingManager.streaming.toDouble(), 0) + " ft"
            else -> streamingValue = PackTools.DecimalFormatFormat(TrackSettingManager.streaming.toDouble(), 0) + " m"
        }
        settingsItemList.add(SettingsItem(getString(R.string.streaming), streamingValue, 1) { onOptionClick(1) })
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    @Composable
    override fun EarthComposeContent() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = EarthComposeTheme.colors.mainBackground,
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TitleBar(
                    title = stringResource(R.string.settings)
                ) { finish() }

                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_24))
                )

                SettingsBar(settingsItemList)
            }
        }
    }

    /**
     * Passing 0 as the exit animation means the current screen gets no exit animation while the
     * new one enters with activity_in_right.
     */
    private fun onOptionClick(type: Int) {
        PackTools.openActivity(this, TrackSettingsItemActivity::class.java, "type", type, true) {
            overridePendingTransition(R.anim.activity_in_right, 0)
        }
    }

}
