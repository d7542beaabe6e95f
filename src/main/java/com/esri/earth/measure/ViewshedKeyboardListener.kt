/*
 * Ends an inline seek-bar edit in the viewshed panel when the soft keyboard hides. Repeat reports
 * of the same visibility are dropped by comparing against the shared lastVisible. On a hide, the
 * listener clears edit focus. Then, if the detail panel is showing and no drag is in progress, it
 * sets the decimal scale from viewshed_type and calls editFinish.
 */
package com.esri.earth.measure

import com.esri.earth.measure.ViewshedRepository.editFinish
import com.esri.earth.measure.ViewshedRepository.inseekbar_viewshed
import com.esri.earth.measure.ViewshedRepository.isSeeking
import com.esri.earth.measure.ViewshedRepository.lastVisible
import com.esri.earth.measure.ViewshedRepository.viewModel
import com.esri.earth.measure.ViewshedRepository.viewshed_type
import com.esri.toolkit.utils.SoftKeyboardUtil

class ViewshedKeyboardListener : SoftKeyboardUtil.OnSoftKeyboardChangeListener {
    override fun onSoftKeyBoardChange(softKeybardHeight: Int, visible: Boolean, extra: Int) {
        // Only real show/hide transitions pass, so a second hidden report cannot call editFinish
        // again.
        if (lastVisible != visible) {
            lastVisible = visible
        } else {
            return
        }
        if (!lastVisible) {
            inseekbar_viewshed?.indicator?.clearEditFocus()
            viewModel.apply {
                if (showViewshedDetail.value as Boolean) {
                    if (!isSeeking) {
                        //设置小数保留
                        if (viewshed_type == 4 || viewshed_type == 5) {
                            // Types 4 and 5 keep two decimals, and every other type uses whole
                            // numbers.
                            inseekbar_viewshed?.setDecimalScale(2)
                        } else {
                            inseekbar_viewshed?.setDecimalScale(0)
                        }
                        editFinish()
                    }
                }
            }
        }
    }
}
