/*
 * Hosts the full and mini time slider views for a layer inside Compose. Both composables take the
 * MainViewModel from a thread-local and ask it for the view. Inside the AndroidView factory they
 * launch the view's initData on the main dispatcher, so loading is queued rather than run within
 * the factory, and then return the view. Only the full slider gets a back listener, which swaps
 * the view model's visibility flags.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewModelScope
import com.sytenix.mapping.layers.Layer
import com.esri.arcgisearth.app.views.timeslider.TimeSliderMiniView
import com.esri.arcgisearth.app.views.timeslider.TimeSliderView
import com.esri.earth.androidview.CustomViewReturnBackListener
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Time Slider
 *
 */
@Composable
fun TimeSlider(layer: Layer) {
    val context = LocalContext.current
    // If nothing was stored in the thread-local for this thread, get() returns null and this
    // non-null cast throws.
    val mainViewModel = mainViewModelThreadLocal.get() as MainViewModel
    // This call runs on every recomposition, while the factory below runs only when the
    // AndroidView is first created.
    val timeSliderView = mainViewModel.initTimeSliderView(context)
    AndroidView(factory = {
        mainViewModel.viewModelScope.launch(Dispatchers.Main) {
            timeSliderView.initData(
                layer,
                object : CustomViewReturnBackListener {
                    // Going back hides the time slider and shows the main content again through
                    // the view model's two state values.
                    override fun onBack() {
                        mainViewModel.timeSliderVisible.value = false
                        mainViewModel.mainContentVisible.value = true
                    }
                })
        }
        return@AndroidView timeSliderView
    }, modifier = Modifier.fillMaxSize())
}

/**
 * Mini Time Slider
 *
 */
@Composable
fun TimeSliderMini(layer: Layer) {
    val context = LocalContext.current
    val mainViewModel = mainViewModelThreadLocal.get() as MainViewModel
    val timeSliderMiniView = mainViewModel.initTimeSliderMiniView(context)
    // The vertical offset is 60% of the screen height minus the dp_60 dimension, worked out in
    // pixels and then converted to dp. For example, a 2000 px screen and a dimension of 180 px
    // give 1020 px, which is passed to px2dip.
    AndroidView(
        factory = {
            mainViewModel.viewModelScope.launch(Dispatchers.Main) {
               // Unlike the full slider, the mini view is initialised with the layer only, so no
               // back handling is wired here.
               timeSliderMiniView.initData(layer)
            }
            return@AndroidView timeSliderMiniView
        },
        modifier = Modifier
            .fillMaxSize()
            .offset(y = PackTools.px2dip(context,PackTools.getScreenHeight(context) * 0.6f - PackTools.dimen2px(context,R.dimen.dp_60)).dp)
    )
}
