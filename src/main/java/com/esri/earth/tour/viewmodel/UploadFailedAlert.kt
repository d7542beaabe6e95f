/*
 * Shows a generic error alert for a failed upload, then sets the window dim level to 1.0.
 */
package com.esri.earth.tour.viewmodel

import android.app.Activity
import android.content.Context
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools

internal fun MyToursViewModel.showUploadFailed(context: Context) {
    val errorText = context.getString(R.string.error)
    PackTools.showAlert(context, errorText)
    // The context must be an Activity, or this cast throws.
    PackTools.setWindowDim(context as Activity, 1.0f)
}
