/*
 * Shows one unit-settings screen, chosen by the integer "type" extra, where the user picks a unit
 * from a radio group supplied by SettingsItemViewModel. preLoad reads the extra and creates the
 * title and the view model, and the composables read both, so preLoad must run before composition.
 * A selection is written through the view model. On the location screen, picking value 0 or 1
 * reveals a second radio group for display order, driven by a MutableState shared with the first
 * group's listener. Both the title bar and the back press leave by opening SettingsActivity with a
 * slide-in animation.
 */
package com.esri.earth.settings

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.esri.earth.app.BaseActivity
import com.esri.earth.bean.EarthRadioGroupItem
import com.esri.earth.bean.OnRadioButtonCheckedListener
import com.esri.earth.components.EarthRadioGroup
import com.esri.earth.components.TitleBar
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools

class SettingsItemActivity : BaseActivity() {
    /**
     * Screen selector: 0 distance, 1 elevation, 2 speed, 3 area, 4 location. Any other value falls
     * back to distance, both for the title and for the radio group.
     */
    private var settingsType = 0
    private lateinit var viewModel: SettingsItemViewModel
    private var settingsTitle = ""
    override fun preLoad() {
        super.preLoad()
        // A missing extra yields 0, so the screen defaults to distance units.
        settingsType = intent.getIntExtra("type", 0)
        settingsTitle = when (settingsType) {
            0 -> getString(R.string.distance)
            1 -> getString(R.string.elevation_string)
            2 -> getString(R.string.track_speed)
            3 -> getString(R.string.measure_area)
            4 -> getString(R.string.location)
            else -> getString(R.string.distance)
        }
        // Assigns the lateinit viewModel. Reading it before preLoad runs throws
        // UninitializedPropertyAccessException.
        viewModel = SettingsItemViewModel()
    }

    @Composable
    override fun EarthComposeContent() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = EarthComposeTheme.colors.mainBackground
        ) {
            Column(modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {

                TitleBar(title = settingsTitle,
                    onReturnBackClick = {
                        returnBack()
                    })

                SettingsContent()

            }

        }
    }

    @Composable
    private fun SettingsContent() {
        // Uses the same type-to-group mapping as the title in preLoad, so the heading and the
        // options stay consistent.
        val item = when (settingsType) {
            0 -> viewModel.distanceUnitsGroup
            1 -> viewModel.elevationUnitsGroup
            2 -> viewModel.speedUnitsGroup
            3 -> viewModel.areaUnitsGroup
            4 -> viewModel.locationUnitsGroup
            else -> viewModel.distanceUnitsGroup
        }
        // Initial visibility of the display-order section comes from the stored location unit. For
        // example, type 4 with locationUnits 1 starts visible, and type 2 is always hidden.
        // remember keeps this state across recompositions. The same state object is handed to the
        // radio group, so its listener can flip the state later.
        var isShowLocationDisplayOrder = remember {
            mutableStateOf(
                settingsType == 4
                        && (GlobalSettingsManager.locationUnits == 0
                        || GlobalSettingsManager.locationUnits == 1)
            )
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = dimensionResource(R.dimen.dp_16), top=dimensionResource(R.dimen.dp_24), end=dimensionResource(R.dimen.dp_16)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {

            //First area settings content
            SettingsRadioGroup(item, isShowLocationDisplayOrder)

            //Second location display order
            if (isShowLocationDisplayOrder.value) {
                // Recomposes into view whenever the first group's listener sets the shared state
                // to true.
                LocationDisplayOrderContent()
            }

        }
    }

    @Composable
    private fun LocationDisplayOrderContent() {
        val item = viewModel.locationUnitDisplayOrderGroup
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top=dimensionResource(R.dimen.dp_24)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The font size reuses a dp dimension's numeric value as sp. For example, dp_14
            // becomes 14.sp if that resource is 14dp.
            Text(
                text = stringResource(id = R.string.display_order),
                color = EarthComposeTheme.colors.contentText,
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_demibold
            )

            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_16)))

            //display order settings
            SettingsRadioGroup(item, null)

        }
    }

    /**
     * settings radio group
     */
    @Composable
    private fun SettingsRadioGroup(
        item: EarthRadioGroupItem,
        isShowLocationDisplayOrder: MutableState<Boolean>?
    ) {
        // One wrapper serves both groups. The caller decides whether selections may toggle the
        // display-order section by passing a state or null.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(EarthComposeTheme.colors.contentBackground)
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2))),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_6))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
            )

            // The preselected button comes from the view model's current setting for this group,
            // so reopening the screen shows the saved choice.
            EarthRadioGroup(
                groupItem = item,
                defaultSelectedIndex = viewModel.getDefaultUnitsIndex(item),
                listener = object : OnRadioButtonCheckedListener {
                    // type identifies which setting the tapped button belongs to, and value is the
                    // unit value handed on to the view model.
                    override fun onChecked(index: Int, type: Int, value: Any) {
                        // The choice is persisted before visibility changes, so the stored units
                        // already match what the display-order section reflects.
                        viewModel.setGlobalUnits(type, value)
                        // Only a location selection of 0 or 1 shows the display-order section. Any
                        // other selection hides it. When the state is null, as for the
                        // display-order group itself, nothing is toggled.
                        if (
                            type == 4
                            && (value == 0 || value == 1)) {
                            isShowLocationDisplayOrder?.let {
                                it.value = true
                            }
                        }else {
                            isShowLocationDisplayOrder?.let {
                                it.value = false
                            }
                        }
                    }
                })

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_6))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
            )

        }
    }

    /**
     * Left empty because all setup happens in preLoad.
     */
    override fun initData(savedInstanceState: Bundle?) {

    }

    fun returnBack() {
        // Opens SettingsActivity and applies the activity_in_left enter animation with no exit
        // animation.
        PackTools.openActivity(this@SettingsItemActivity, SettingsActivity::class.java, true) {
            overridePendingTransition(R.anim.activity_in_left, 0)
        }
    }

    /**
     * Runs the default back handling, then also navigates to SettingsActivity the same way the
     * title bar's return button does.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        returnBack()
    }
}
