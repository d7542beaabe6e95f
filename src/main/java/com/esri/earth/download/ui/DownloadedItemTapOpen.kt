package com.esri.earth.download.ui

import android.content.Context

import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset

import com.esri.earth.download.DownloadViewModel

/**
 * Opens the downloaded item at [index] on tap, unless selection mode is on.
 */
internal class DownloadedItemTapOpen(
    private val viewModel: DownloadViewModel,
    private val context: Context,
    private val index: Int) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        if (!viewModel.isDownloadedSelectedState.value) {
            // Context must be a ComponentActivity or the cast throws; index is resolved at tap
            // time, as with long press.
            viewModel.openDownloadedItem(
                context as ComponentActivity,
                viewModel.downloadedItemList[index])
        }
    }
}
