package com.esri.earth.download.ui

import android.content.Context

import androidx.compose.ui.geometry.Offset

import com.esri.earth.download.DownloadViewModel

/**
 * Deletes the downloaded item at [index] on long press, unless selection mode is on.
 */
internal class DownloadedItemLongPressDelete(
    private val viewModel: DownloadViewModel,
    private val context: Context,
    private val index: Int) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        if (!viewModel.isDownloadedSelectedState.value) {
            // The item is looked up at press time, so index must still be inside
            // downloadedItemList or the lookup throws.
            viewModel.deleteDownloadedItem(
                context,
                viewModel.downloadedItemList[index])
        }
    }
}
