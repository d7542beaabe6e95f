/*
 * Selects the download item at the stored index through the view model when invoked.
 */
package com.esri.earth.download.ui

import com.esri.earth.download.DownloadViewModel

private class SelectItemAction(private val viewModel: DownloadViewModel, private val index : Int) : () -> Unit {
    override fun invoke() {
        viewModel.downloadingItemSelect(index)
    }
}
