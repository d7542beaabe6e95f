/*
 * Compose UI for GNSS settings: a popup of actions for one provider device, and a two-page details
 * view with a custom tab header. The popup does not change provider data directly; it writes
 * GNSSViewModel state (settingProvider, currSettingRoute) or calls removeProvider, then closes
 * through onDismiss. DetailsPager hands a single PagerState to both HeaderTab and HorizontalPager.
 * Tapping a tab scrolls the pager, and swiping the pager changes which tab is selected.
 */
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
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import kotlinx.coroutines.launch

// Provider options popup: offers a settings action and, for providers that are not
// system providers, a delete action.
@Composable
internal fun ProviderOptionPopup(
    modifier: Modifier = Modifier,
    model: GNSSViewModel,
    device: GNSSProviderDevice,
    onDismiss: () -> Unit
) {
    // Read once here and used twice: for converting the offset to pixels and for removeProvider.
    val context = LocalContext.current
    // IntOffset takes pixels, so dp_20 is converted first. The popup sits at the bottom end of its
    // parent, shifted down by that amount. Back press and outside taps both end in onDismiss.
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
            // Both the device and the PROPERTY route are set before dismissing. Any observer of
            // currSettingRoute then finds settingProvider already filled in.
            OptionItem(stringResource(id = R.string.settings)) {
                model.settingProvider.value = device
                model.currSettingRoute.value = GNSSViewModel.SettingRoute.PROPERTY
                onDismiss()
            }

            if (!model.isSystemProvider(device)) {
                OptionItem(stringResource(id = R.string.delete)) {
                    // The popup closes only after removeProvider returns.
                    model.removeProvider(context, device)
                    onDismiss()
                }
            }
        }
    }
}

@Composable
fun DetailsPager(modifier: Modifier = Modifier, viewModel: GNSSViewModel) {

    // The page count is fixed at 2. It must match the two branches below and the two titles in
    // HeaderTab, so adding a page means changing all three.
    val pagerState = rememberPagerState(pageCount = { 2 })
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // HeaderTab gets the same pagerState as the pager, which keeps the tab selection and the
        // visible page in step.
        HeaderTab(pagerState)
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.background(colorResource(id = R.color.main_background))
        ) {
            // The page index picks the tab content; any index other than 0 or 1 would render
            // nothing.
            when (it) {
                0 -> LocationTab(model = viewModel)
                1 -> SatelliteTab(model = viewModel)
            }
        }
    }
}

@Composable
private fun HeaderTab(pagerState: PagerState) {
    val context = LocalContext.current
    // Title order must follow page order: index 0 is location details and 1 is satellite
    // information. The list is rebuilt on every recomposition.
    val tabList : List<String> = mutableListOf(context.getString(R.string.location_details),context.getString(R.string.satellite_information))
    val coroutineScope = rememberCoroutineScope()
    val tabSelectedTextColor = colorResource(id = R.color.content_selected)
    val tabUnselectedTextColor = colorResource(id = R.color.title_text)
    // Reading currentPage here makes a swipe recompose the row with the new selected tab.
    val tabIndex = pagerState.currentPage
    val edgePadding = dimensionResource(id = R.dimen.dp_8)
    val containerColor = EarthComposeTheme.colors.black
    ScrollableTabRow(
        selectedTabIndex = tabIndex,
        modifier = Modifier,
        containerColor = containerColor,
        edgePadding = edgePadding,
        indicator = { tabPositions: List<TabPosition> ->
            // tabIndicatorOffset is only available within TabRowDefaults' scope
            with(TabRowDefaults) {
                // The indicator bar is positioned with tabIndicatorOffset at
                // tabPositions[currentPage]. A page index beyond the last tab would be out of
                // bounds.
                Box(
                    modifier =
                    Modifier
                        .width(dimensionResource(id = R.dimen.dp_10))
                        .tabIndicatorOffset(tabPositions[pagerState.currentPage])
                        .height(dimensionResource(id = R.dimen.dp_3))
                        .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_1)))
                        .background(colorResource(id = R.color.content_selected))
                )
            }
        },
        divider = {}
    ) {
        // Only the index is used: it decides selection and the scroll target, and HeaderTabLabel
        // reads the title from tabList.
        tabList.forEachIndexed { index, _ ->
            val selecttedTabIndex = index == pagerState.currentPage
            Tab(
                selected = selecttedTabIndex,
                onClick = {
                    coroutineScope.launch {
                        // scrollToPage is a suspend call, so it runs in the remembered scope, and
                        // it jumps to the page without animating.
                        pagerState.scrollToPage(index)
                    }
                },
                modifier = Modifier
                    .padding(
                        horizontal = dimensionResource(id = R.dimen.dp_20)
                    )
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_1))),
                selectedContentColor = tabSelectedTextColor,
                unselectedContentColor = tabUnselectedTextColor
            ) {
                // The Tab's content receiver is passed explicitly to the value HeaderTabLabel
                // returns.
                HeaderTabLabel(tabList, index, selecttedTabIndex).invoke(this)
            }
        }
    }
}
