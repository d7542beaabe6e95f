/*
 * Renders one row of a lazy list of GNSS provider devices, taking the device at the given index
 * from the list passed in at construction. Tapping the device name calls the view model's
 * bondDevice with the stored context and that device.
 */
package com.esri.earth.settings.gnss

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableNoRippleLimit

/**
 * invoke reads items directly, so the lazy list must be sized from this same list; an index past
 * its end throws.
 */
class BtDeviceItemContent(
    private val items: List<GNSSProviderDevice>,
    private val viewModel: GNSSViewModel,
    private val context: Context
) {
    @Composable
    fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        // The click handler below captures this same device, so a tap acts on the entry whose name
        // is shown.
        var btDevice = items[index]
        // The row fills the width, has a fixed height from dp_40, and its content is start-aligned
        // and vertically centred.
        Row(
            Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_40)),
            Arrangement.Start,
            Alignment.CenterVertically
        ) {
            Text(
                text = btDevice.name,
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.dp_16))
                    .wrapContentSize()
                    .clickableNoRippleLimit {
                        viewModel.bondDevice(context, btDevice)
                    },
                color = EarthComposeTheme.colors.contentText,
                fontSize = dpToSp(dimensionResource(R.dimen.dp_14)),
                textAlign = TextAlign.Center,
                style = EarthComposeTheme.typography.avenir_regular,
            )
        }
    }
}
