/*
 * Wraps the view model's downloadedItemSelect as a no-argument click callback.
 */
package com.esri.earth.download.ui

import com.esri.earth.download.DownloadViewModel

/**
 * Selects the downloaded item at [index].
 */
internal class DownloadedItemSelectAction(
    private val viewModel: DownloadViewModel,
    private val index: Int) : () -> Unit {
    override fun invoke() {
        // The index is fixed at construction, so each row needs its own instance.
        viewModel.downloadedItemSelect(index)
    }
}
