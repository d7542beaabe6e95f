/*
 * Builds the track-collection screen as a column with a title bar on top and, below it, either the
 * settings menu or the recording view, chosen by the view model's isRecording state. The view
 * model is obtained through the current ViewModelStoreOwner, and its isShowMap and isRecording
 * values decide the bar's background, its right-hand icon and what tapping that icon does.
 */
package com.esri.earth.tracks.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import com.esri.earth.components.TitleSettingsBar
import com.esri.earth.tracks.viewmodel.TrackCollectViewModel
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel

@Composable
fun TrackCollect() {
    val context = LocalContext.current
    // Needs a ViewModelStoreOwner in composition: without one, let yields null and the cast to
    // TrackCollectViewModel fails.
    val viewModel: TrackCollectViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModelWithParameter(it, TrackCollectViewModel(context))
    } as TrackCollectViewModel

    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TitleSettingsBar(
            Modifier,
            stringResource(R.string.record_gps_route),
            colorResource(if (viewModel.isShowMap.value) R.color.transparent else R.color.title_background),
            { viewModel.back() },
            if (!viewModel.isRecording.value) {
                R.mipmap.distanceunits_icon
            } else {
                // While recording, the icon reflects the map state. For example, with isRecording
                // true and isShowMap false, the bar shows map_off_icon on title_background, and
                // tapping it calls mapSwitch.
                if (viewModel.isShowMap.value) {
                    R.drawable.ic_mapon_icon
                } else {
                    R.mipmap.map_off_icon
                }
            },
            null,
            true,
            {
                if (!viewModel.isRecording.value) {
                    viewModel.trackSettings()
                } else {
                    viewModel.mapSwitch()
                }
            },
            true
        )
        // The same isRecording flag drives both the bar icon and this body, so the two always
        // switch together.
        if (!viewModel.isRecording.value) {
            TrackCollectMenu()
        } else {
            TrackCollectRecord()
        }
    }
}
