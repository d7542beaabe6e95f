/*
 * Continues an upload after the tour KMZ has been exported. On success, it passes the file name,
 * KML cache folder, thumbnail and tags to the portal view model's upload, together with the title,
 * summary and description read from the view model at that moment rather than when the listener
 * was built. On failure, it shows the upload failure message on the main thread.
 */
package com.esri.earth.tour.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.esri.toolkit.cache.EarthEnvironment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UploadSaveStatusListener(private val viewModel: MyToursViewModel,
                               private val context: Context,
                               private val fileName: String,
                               private val thumbnailBytes: ByteArray,
                               private val tags: Array<String>) : OnSaveStatusListener {
    override fun onSuccess(filePath: String) {
        viewModel.portalViewModel.uploadFileToPortal(context, UploadStatusListener(viewModel, context),
            viewModel.uploadFileTitle.value, fileName, EarthEnvironment.getKmlsCachePath(), thumbnailBytes,
            viewModel.uploadSummary.value,  viewModel.uploadDescription.value, tags)
    }

    override fun onFailure() {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.showUploadFailed(context)
        }
    }
}
