/*
 * Wraps the slider layout in an AndroidView: factory inflates it once, picking the layout and the
 * value box's visibility from showIndicator, and update hands the view to the caller.
 */
package com.esri.earth.androidview.indicator

import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.esri.earth.R

/**
 * Shows an IndicatorSeekBar (id inseekbar_viewshed) in Compose, with or without its value box.
 * The inflated slider view is handed to the caller (named view, or seekBarValueChanged by some
 * callers), which looks up the bar and sets it up; again whenever the state that set-up reads
 * changes (e.g. the 3D model's menu), so each set-up reaches the bar.
 */
@Composable
fun ComposeSlider(
    modifier: Modifier = Modifier,
    showIndicator: Boolean = true,
    seekBarValueChanged: (View) -> Unit = {},
    view: (View) -> Unit = seekBarValueChanged
) {
    // showIndicator is read only by factory, so changing it later keeps the first layout; view
    // defaults to seekBarValueChanged, so passing either name has the same effect.
    AndroidView(
        factory = { context ->
            val layout = if (showIndicator) R.layout.rounded_rectangle_indicator else R.layout.none_indicator
            LayoutInflater.from(context).inflate(layout, null, false).also { root ->
                root.findViewById<IndicatorSeekBar>(R.id.inseekbar_viewshed)?.setIndicatorVisible(showIndicator)
            }
        },
        modifier = modifier,
        update = view
    )
}
