/*
 * Builds a full-screen Compose screen with a tab header over a horizontal pager that shows the
 * downloaded and downloading tabs, plus a back button drawn over the top-left corner. The view
 * model is assigned in preLoad and read later by the pager's page count and by the back button's
 * click handler. One pager state is shared by HeaderTab and HorizontalPager, so the header and the
 * visible page follow the same current page.
 */
package com.esri.earth.download

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.esri.earth.app.BaseActivity
import com.esri.earth.download.ui.DownloadedTab
import com.esri.earth.download.ui.DownloadingTab
import com.esri.earth.download.ui.HeaderTab
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel

class DownloadActivity : BaseActivity() {

    /**
     * Declared lateinit, so any read before preLoad assigns it throws instead of returning null.
     */
    lateinit var viewModel: DownloadViewModel

    override fun preLoad() {
        super.preLoad()
        // The factory is given the class, and its result is cast back to DownloadViewModel; if it
        // returned any other type, the cast would throw here.
        viewModel = BaseViewModel.createViewModel(this, DownloadViewModel::class.java) as DownloadViewModel
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    @Composable
    override fun EarthComposeContent() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = EarthComposeTheme.colors.mainBackground
        ) {
           Box(
               modifier = Modifier.fillMaxSize(),
               contentAlignment = Alignment.TopStart
           ) {
               // A Box draws its children in order, with later ones on top. The pager goes first
               // so the back-button Row that follows is drawn over it and still receives taps.
               DownloadPager()
               // Back button overlaid on the top-left corner of the pager
               Row(
                   modifier = Modifier
                       .padding(top = dimensionResource(id = R.dimen.dp_28))
                       .width(dimensionResource(id = R.dimen.dp_41))
                       .height(dimensionResource(id = R.dimen.dp_41))
                       .align(Alignment.TopStart)
                       .clickable {
                           // Closing the screen goes through the view model, which receives this
                           // activity rather than calling finish directly.
                           viewModel.finish(this@DownloadActivity)
                       },
                   horizontalArrangement = Arrangement.Center,
                   verticalAlignment = Alignment.CenterVertically
               ) {
                   Image(
                       painter = painterResource(id = R.drawable.ic_chevron_left),
                       contentDescription = null,
                       modifier = Modifier
                           .width(dimensionResource(id = R.dimen.dp_9))
                           .height(dimensionResource(id = R.dimen.dp_16)),
                       contentScale = ContentScale.FillBounds
                   )
               }
           }
        }
    }

    @Composable
    private fun DownloadPager() {
        // The page count is a lambda that the pager reads, so it follows the current size of
        // tabList. For example, a two-entry list gives pages 0 and 1.
        val pagerState = rememberPagerState(
            pageCount = { viewModel.tabList.size }
        )
        Column(
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.dp_28))
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header receives the same pagerState as the pager below, so selecting a tab and
            // swiping pages both act on one shared current page.
            HeaderTab(pagerState)
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.background(EarthComposeTheme.colors.mainBackground),
                pageContent = {
                    when (it) {
                        // Page indices follow tabList order. Any index above 1 renders an empty
                        // page.
                        0 -> DownloadedTab()
                        1 -> DownloadingTab()
                        else -> {

                        }
                    }
                })
        }
    }
}
