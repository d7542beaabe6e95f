/*
 * Maps portal upload results onto the view model's upload UI state. Both callbacks first clear the
 * uploading flag and hide the upload popup. They then launch the alert and the window dim reset on
 * the main dispatcher in viewModelScope, so that work is dropped if the view model is cleared.
 */
package com.esri.earth.tour.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class UploadStatusListener(
    private val viewModel: MyToursViewModel,
    private val context: Context
) : PortalMangerRepository.UploadStatusCallback {

    override fun onSuccess() {
        viewModel.isUploading.value = false
        viewModel.uploadPopupVisible.value = false
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            val successText = context.getString(R.string.upload_success)
            PackTools.showAlert(context, successText)
            // The Activity cast runs inside the coroutine, so a non-Activity context fails there
            // and not in onSuccess.
            PackTools.setWindowDim(context as Activity, 1.0f)
        }
    }

    override fun onFailed(isTitleExist: Boolean, errMsg: String) {
        viewModel.isUploading.value = false
        viewModel.uploadPopupVisible.value = false
        // On failure the title field is also highlighted and the title edit popup is closed before
        // the error message is shown.
        viewModel.isHighlightTitle.value = true
        viewModel.editUploadFileTitlePopupVisible.value = false
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            PackTools.showAlert(context, errMsg)
            PackTools.setWindowDim(context as Activity, 1.0f)
        }
    }

}
