/*
 * Callback that asks the view model to upload KMZ, passing the context it was built with.
 */
package com.esri.earth.main.ui

import android.content.Context
import com.esri.earth.main.viewmodel.MyDrawingsViewModel

internal class UploadKmzAction(
    private val model: MyDrawingsViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        model.uploadKmz(context)
    }
}
