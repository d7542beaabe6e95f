/*
 * Shows the view model's identify results as a vertical list, with one row per placemark showing
 * its icon and name. IdentifyList reads identifyResultList and emits an IdentifyItem for each
 * entry. Each row looks the view model up again through the same ViewModelStoreOwner call instead
 * of receiving it as a parameter. Tapping a row sends its placemark back to the view model's
 * identifyItem. The icon comes from a URI that the view model builds for the placemark, and Coil
 * loads it asynchronously.
 */
package com.esri.earth.drawing.ui

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import coil.compose.AsyncImage

import com.sytenix.mapping.kml.KmlPlacemark
import com.esri.earth.drawing.DrawingsViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.resources.ui.theme.RippleCustomTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel

@Composable
internal fun IdentifyList(modifier: Modifier) {
    val context: Context = LocalContext.current
    // Shared view model scoped to the current ViewModelStoreOwner
    val drawingsViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, DrawingsViewModel(context))
    } as DrawingsViewModel
    // The list is read during composition, so the rows update only if identifyResultList is backed
    // by observable state.
    val identifyList = drawingsViewModel.identifyResultList
    LazyColumn(modifier) {
        // No key is given, so rows are keyed by position and a row's remembered state follows its
        // index rather than its placemark.
        items(identifyList) { placemark ->
            IdentifyItem(placemark)
        }
    }
}

@Composable
private fun IdentifyItem(placemark: KmlPlacemark) {
    val context: Context = LocalContext.current
    // Same lookup as in IdentifyList, run once for each row.
    val drawingsViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, DrawingsViewModel(context))
    } as DrawingsViewModel
    // Rows ripple on press using RippleCustomTheme instead of the default ripple configuration.
    CompositionLocalProvider(
        LocalRippleConfiguration provides RippleCustomTheme,
    ) {
        // The whole fixed-height row is the tap target, not just the icon or the text.
        val modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_40))
            .clickable {
                drawingsViewModel.identifyItem(placemark)
            }
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null because the placemark name is shown as text right after
            // the icon; FillHeight scales the image to the height of the square icon box.
            AsyncImage(
                model = drawingsViewModel.getKmlPlacemarkIconUri(
                    context = context,
                    kmlPlacemark = placemark
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.dp_16))
                    .width(dimensionResource(R.dimen.dp_16))
                    .height(dimensionResource(R.dimen.dp_16)),
                contentScale = ContentScale.FillHeight
            )
            // Font size takes the numeric value of dp_14 as sp, so a 14dp dimension gives 14sp
            // text; long names are cut to a single line ending in an ellipsis.
            Text(
                text = placemark.name,
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.dp_8))
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = EarthComposeTheme.colors.contentText,
                fontSize = TextUnit(dimensionResource(R.dimen.dp_14).value, TextUnitType.Sp),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_regular
            )
        }
    }
}
