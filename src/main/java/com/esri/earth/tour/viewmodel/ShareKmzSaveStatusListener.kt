/*
 * Handles the result of a KMZ export: on success it opens a share for the written file, and on
 * failure it shows an error alert.
 */
package com.esri.earth.tour.viewmodel

import android.app.Activity
import com.esri.resources.R
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.PackTools

//导出KMZ需要重写的一些listener
class ShareKmzSaveStatusListener(val viewModel: MyToursViewModel) : OnSaveStatusListener {
    /**
     * The view model's context is cast to Activity, so it must be one or the cast throws.
     */
    override fun onSuccess(filePath: String) {
        FileHelper.shareFile(
            viewModel.context as Activity,
            filePath,
            viewModel.context.getString(R.string.share_tour),
            11
        )
    }

    override fun onFailure() {
        PackTools.showAlert(viewModel.context, viewModel.context.getString(R.string.error))
    }

}
