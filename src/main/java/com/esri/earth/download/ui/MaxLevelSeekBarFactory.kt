/*
 * Sets up the supplied SeekBarView for a 0 to 22 range, returns that same instance, and routes its
 * progress into the view model's maxLevel.
 */
package com.esri.earth.download.ui

import android.content.Context
import com.esri.earth.androidview.SeekBarView
import com.esri.earth.download.ExportViewModel

internal class MaxLevelSeekBarFactory(
  private val seekBarView: SeekBarView,
  private val viewModel: ExportViewModel
) : (Context) -> SeekBarView {
  override fun invoke(it: Context): SeekBarView = seekBarView.apply {
    min = 0
    max = 22
    progress = 9

    // The listener is attached after progress is set, so the initial 9 never reaches maxLevel;
    // later changes do, whether they come from the user or from code.
    setOnProgressChangedListener(object : SeekBarView.OnProgressChangedListener {
      override fun onProgressChanged(mySeekBar: SeekBarView?, progress: Int, fromUser: Boolean) {
        viewModel.maxLevel.value = progress
      }

      override fun onStartTrackingTouch(mySeekBar: SeekBarView?) {}

      override fun onStopTrackingTouch(mySeekBar: SeekBarView?) {}
    })
  }
}
