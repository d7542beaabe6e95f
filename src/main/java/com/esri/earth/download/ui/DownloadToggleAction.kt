/*
 * Maps a tap to the action that fits the download's current status: an in-progress download is
 * paused, a paused one is resumed and a failed one is restarted. Any other status leaves the
 * download unchanged.
 */
package com.esri.earth.download.ui

import com.esri.earth.download.DownloadViewModel
import com.esri.earth.download.entity.DownloadBean
import com.esri.earth.download.entity.DownloadTaskStatus

private class DownloadToggleAction(private val bean: DownloadBean, private val viewModel: DownloadViewModel) : () -> Unit {
    override fun invoke() {
        if (bean.mutableDownloadStatus.value == DownloadTaskStatus.InProgress) {
            viewModel.pauseDownloadingItem(bean)
        }else if (bean.mutableDownloadStatus.value == DownloadTaskStatus.Paused) {
            viewModel.resumeDownloadingItem(bean)
        }else if (bean.mutableDownloadStatus.value == DownloadTaskStatus.Failed) {
            viewModel.restartDownloadingItem(bean)
        }
    }
}
