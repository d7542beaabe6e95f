/*
 * Builds the underground screen in Compose: a transparent title bar at the top and a bottom panel
 * with a mode switch and a ground-transparency slider. Both composables obtain an
 * UndergroundViewModel through BaseViewModel.createViewModel with the current ViewModelStoreOwner.
 * The switch passes each toggle to switchMode. The slider writes groundTransparency while dragging
 * and calls changeTransparency when the drag ends. The back action flips the MainViewModel
 * visibility flags to leave this screen.
 */
package com.esri.earth.underground

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.androidview.indicator.ComposeSlider
import com.esri.earth.androidview.indicator.IndicatorSeekBar
import com.esri.earth.androidview.indicator.OnSeekChangeListener
import com.esri.earth.androidview.indicator.SeekParams
import com.esri.earth.components.TitleBar
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.widget.ExpandableSwitchButton

/**
 * 地下导航页
 */
@Composable
fun UndergroundNavigation() {
  //获取MainViewModel
  val mainViewModel = mainViewModelThreadLocal.get()
  // A ViewModelStoreOwner must be present: a null owner makes let yield null, and the non-null
  // cast then throws.
  val undergroundViewModel = LocalViewModelStoreOwner.current?.let {
    BaseViewModel.createViewModel(it, UndergroundViewModel::class.java)
  } as UndergroundViewModel
  Box(modifier = Modifier
      .fillMaxSize()
      .focusable(enabled = true), contentAlignment = Alignment.TopStart) {
    // Going back hides the underground screen and shows the main content through two separate
    // MainViewModel flags.
    TitleBar(
      modifier = Modifier.align(Alignment.TopCenter),
      title = stringResource(id = com.esri.resources.R.string.underground),
      backgroundColor = EarthComposeTheme.colors.transparent,
      onReturnBackClick = {
        mainViewModel.undergroundVisible.value = false
        mainViewModel.mainContentVisible.value = true
      }
    )
    // BottomNavigation resolves the view model again from the same composition local rather than
    // taking it as a parameter.
    BottomNavigation(
      modifier = Modifier.align(Alignment.BottomCenter),
    )
  }
}


//底部面板
@Composable
fun BottomNavigation(modifier: Modifier) {
  val context: Context = LocalContext.current
  val viewModel = LocalViewModelStoreOwner.current?.let {
    BaseViewModel.createViewModel(it, UndergroundViewModel::class.java)
  } as UndergroundViewModel
  // The panel has a fixed height with rounded top corners only. Clip comes before background so
  // the fill follows the rounded shape. Padding comes last so it insets the content inside the
  // coloured area.
  Column(
    modifier = modifier
      .fillMaxWidth()
      .height(dimensionResource(id = com.esri.resources.R.dimen.dp_178))
      .clip(
        RoundedCornerShape(
          topStart = dimensionResource(id = com.esri.resources.R.dimen.dp_6),
          topEnd = dimensionResource(id = com.esri.resources.R.dimen.dp_6)
        )
      )
      .background(colorResource(id = com.esri.resources.R.color.main_background_85))
      .padding(dimensionResource(id = com.esri.resources.R.dimen.dp_16)),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    Text(
      text = stringResource(id = com.esri.resources.R.string.underground_navigation),
      modifier = Modifier.wrapContentSize(),
      color = EarthComposeTheme.colors.contentText,
      fontSize = dimensionResource(id = com.esri.resources.R.dimen.dp_14).value.sp,
      style = EarthComposeTheme.typography.avenir_medium
    )
    // The checked state is read from undergroundState on each composition, and every user toggle
    // goes only through switchMode.
    ExpandableSwitchButton(
      modifier = Modifier
        .padding(top = dimensionResource(id = com.esri.resources.R.dimen.dp_8)),
      isCheck = viewModel.undergroundState.value,
      onCheckedChange = {
        viewModel.switchMode(it)
      },
    )
    Text(
      text = stringResource(id = com.esri.resources.R.string.ground_transparency),
      modifier = Modifier
        .padding(top = dimensionResource(id = com.esri.resources.R.dimen.dp_16))
        .wrapContentSize(),
      color = EarthComposeTheme.colors.contentText,
      fontSize = dimensionResource(id = com.esri.resources.R.dimen.dp_14).value.sp,
      style = EarthComposeTheme.typography.avenir_medium
    )

    // Keeps the seek bar view found inside the slider across recompositions. It is null until the
    // slider's view lambda has run.
    var inseekbar by remember { mutableStateOf<IndicatorSeekBar?>(null) }

    //滑动框
    ComposeSlider(
      Modifier
        .padding(top = dimensionResource(id = com.esri.resources.R.dimen.dp_8))
        .fillMaxWidth(),
      false
    ) {
      // If the view has no child with this id, inseekbar stays null and the setup below is
      // skipped.
      inseekbar = it.findViewById<IndicatorSeekBar>(com.esri.earth.R.id.inseekbar_viewshed)
      inseekbar?.let {
        // Sets the range to 0 to 1 with two-decimal float progress. For example, a stored
        // transparency of 0.35 starts the thumb at 0.35.
        it.max = 1f
        it.min = 0f
        it.progress = viewModel.groundTransparency.value.toFloat()
        it.setDecimalScale(2)
        it.setProgressFloat(true)
        it.setOnSeekChangeListener(object : OnSeekChangeListener {
          override fun onSeeking(seekParams: SeekParams?) {
            seekParams?.let {
              // Each drag step stores the raw progressFloat in the view model. A null seekParams
              // is ignored.
              viewModel.groundTransparency.value = it.progressFloat
            }
          }

          // Adds nothing beyond the listener's default behaviour.
          override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
            super.onStartTrackingTouch(seekBar)
          }

          override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
            // The transparency is applied only when the finger lifts, using the last value stored
            // during seeking.
            viewModel.changeTransparency()
          }
        })
      }
    }
  }
}
