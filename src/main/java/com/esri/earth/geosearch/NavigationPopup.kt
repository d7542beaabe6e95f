/*
 * Shows a bottom-anchored popup that lists the view model's navigationList as tappable rows,
 * followed by a gap and a cancel row. Tapping a row passes that bean's packageName to
 * startRouteMap. Tapping cancel sets popupVisible to true and navigationVisible to false. Both
 * composables look up GeoSearchViewModel through BaseViewModel.createViewModelWithParameter on the
 * current ViewModelStoreOwner, so they need a composition that provides such an owner.
 */
package com.esri.earth.geosearch

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.geosearch.bean.RoutePackageBean
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel

/**
 * 导航
 */
@Composable
fun NavigationPopup() {
    val context = LocalContext.current
    // If LocalViewModelStoreOwner is null, the let block is skipped and casting null to the
    // non-null GeoSearchViewModel throws, so this popup must be hosted under a
    // ViewModelStoreOwner.
    val viewModel: GeoSearchViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, GeoSearchViewModel(context))
    } as GeoSearchViewModel
    // Back press and outside taps are both disabled and onDismissRequest does nothing, so the
    // cancel row below is the only control here that changes the view model's visibility flags;
    // usePlatformDefaultWidth false lets fillMaxWidth span the whole screen.
    Popup(
        alignment = Alignment.BottomCenter,
        onDismissRequest = { },
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The list sizes to its content inside the wrapContentHeight column; with an empty
            // navigationList only the spacer and cancel row are shown.
            LazyColumn() {
                // Every bean gets a row followed by a divider, including the last one; for
                // example, three beans give three rows and three dividers before the 8 dp gap.
                items(viewModel.navigationList) {
                    PopupItem(bean = it)
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth(),
                        thickness = dimensionResource(id = R.dimen.dp_1),
                        color = colorResource(id = R.color.content_background)
                    )
                }
            }
            // 间隔
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_8))
                    .background(colorResource(id = R.color.transparent))
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_50))
                    .background(EarthComposeTheme.colors.mainBackground)
                    .clickable {
                        // Both flags are written in the same click handler, so observers of the
                        // view model see the popup flag turn on as the navigation flag turns off.
                        viewModel.popupVisible.value = true
                        viewModel.navigationVisible.value = false
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Sizes the text by taking the numeric value of the dp_14 dimension and using it
                // as sp, so the size follows the resource but scales with the user's font setting.
                Text(
                    text = stringResource(id = R.string.cancel),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    color = EarthComposeTheme.colors.contentText,
                    fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                    textAlign = TextAlign.Center,
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }
        }
    }
}

/**
 * Renders one route package as a full-width 50 dp row whose title is centered, and tapping it
 * starts the route for that package.
 */
@Composable
private fun PopupItem(bean: RoutePackageBean) {
    val context = LocalContext.current
    val viewModel: GeoSearchViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, GeoSearchViewModel(context))
    } as GeoSearchViewModel
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.dp_50))
            .background(EarthComposeTheme.colors.mainBackground)
            .clickable { viewModel.startRouteMap(bean.packageName) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = bean.title,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            color = EarthComposeTheme.colors.contentText,
            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
            textAlign = TextAlign.Center,
            style = EarthComposeTheme.typography.avenir_demibold
        )
    }
}
