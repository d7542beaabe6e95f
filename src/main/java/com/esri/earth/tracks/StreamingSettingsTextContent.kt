/*
 * Renders the allowed streaming distance range as a Compose Text, choosing the bounds by the unit
 * held in a shared MutableState and reading them from the activity's view model. Because invoke
 * reads streamingUnitType.value, the text recomposes whenever another component changes the unit.
 */
package com.esri.earth.tracks

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.sp
import com.sytenix.geometry.LinearUnitId
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools

class StreamingSettingsTextContent(val streamingUnitType: MutableState<LinearUnitId>, val activity: TrackSettingsItemActivity): @Composable() () -> Unit {

    // Shows the allowed streaming range as "[min, max]" for the selected unit
    @Composable
    override fun invoke() {
        // Any unit other than Meters falls to the else branch, where only the maximum switches to
        // the feet value.
        val content = if (streamingUnitType.value == LinearUnitId.Meters) {
            "[" + activity.viewModel.StreamingMinMeters + ", " + PackTools.DecimalFormatFormat(activity.viewModel.StreamingMaxMeters.toDouble(), 0) + "]"
        } else {
            "[" + activity.viewModel.StreamingMinMeters + ", " + PackTools.DecimalFormatFormat(activity.viewModel.StreamingMaxFeet.toDouble(), 0) + "]"
        }
        // The font size is the dimension resource's numeric value reused as sp, so it scales with
        // the user's text size.
        Text(
            text = content,
            color = colorResource(id = R.color.no_select_font),
            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
            style = EarthComposeTheme.typography.avenir_demibold,
        )
    }
}
