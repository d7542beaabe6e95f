/*
 * Gives download progress as current size over total size; for example, 25 of 100 yields 0.25.
 */
package com.esri.earth.download.ui

import com.esri.earth.download.entity.DownloadBean

private class ProgressFraction(private val bean: DownloadBean) : () -> Float {
    override fun invoke() : Float {
        // A zero total yields 0 instead of dividing by zero.
        return if (bean.mutableTotalFileSize.value.toLong() == 0L ){
            0.0f
        }else{
            bean.mutableCurrentFileSize.value.toLong().toFloat() / bean.mutableTotalFileSize.value.toLong()
        }
    }
}
