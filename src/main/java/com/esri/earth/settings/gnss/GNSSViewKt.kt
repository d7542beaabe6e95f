@file:JvmName("GNSSViewKt")

package com.esri.earth.settings.gnss

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.PackTools

// Provider options popup: offers a settings action and, for providers that are not
// system providers, a delete action.
@Composable
private fun ProviderOptionPopup(
    modifier: Modifier = Modifier,
    model: GNSSViewModel,
    device: GNSSProviderDevice,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // IntOffset is in pixels, so dp_20 is converted here; the popup sits at the parent's bottom
    // end, shifted down by that amount. Back-press dismissal relies on focusable being true.
    Popup(alignment = Alignment.BottomEnd,
        offset = IntOffset(0, PackTools.dimen2px(context, R.dimen.dp_20)),
        onDismissRequest = { onDismiss() },
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = true
        )) {
        Column(
            modifier = modifier
                .padding(end = dimensionResource(id = R.dimen.dp_16))
                .wrapContentSize()
                .background(color = EarthComposeTheme.colors.contentBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            OptionItem(stringResource(id = R.string.settings)) {
                // The device is stored before the route switches to PROPERTY, and the popup closes
                // only after both are set.
                model.settingProvider.value = device
                model.currSettingRoute.value = GNSSViewModel.SettingRoute.PROPERTY
                onDismiss()
            }

            // System providers never get a delete option; only user-added providers can be removed
            // here.
            if (!model.isSystemProvider(device)) {
                OptionItem(stringResource(id = R.string.delete)) {
                    model.removeProvider(context, device)
                    onDismiss()
                }
            }
        }
    }
}
