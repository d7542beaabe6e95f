/*
 * Shows one entry of the view model's bonded device list by passing the device and the view model
 * to ProviderGroupItem. Only the first entry also gets a divider line below it.
 */
package com.esri.earth.settings.gnss

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.esri.resources.R

class ProviderGroupItemContent(
    private val viewModel: GNSSViewModel
) {
    @Composable
    fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // bondedDeviceList is read at composition time, so the lazy list's item count must match
        // it; an index past its end throws.
        ProviderGroupItem(
            viewModel.bondedDeviceList[index], viewModel
        )
        // Divider below the first bonded device
        if (index == 0) {
            // The 1-unit-tall spacer with a tinted background, inset by dp_35 on each side and
            // dp_16 below the item, is drawn as a thin line.
            Spacer(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(
                            id = R.dimen.dp_35
                        ), top = dimensionResource(id = R.dimen.dp_16), end = dimensionResource(
                            id = R.dimen.dp_35
                        )
                    )
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_1))
                    .background(colorResource(id = R.color.content_background_70))
            )
        }
    }
}
