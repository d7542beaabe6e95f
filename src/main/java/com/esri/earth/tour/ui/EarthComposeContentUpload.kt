/*
 * Callback that starts the view model's upload to the portal, passing the context given at
 * construction.
 */
package com.esri.earth.tour.ui

import android.content.Context

internal class EarthComposeContentUpload(
    private val activity: MyToursActivity,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        activity.viewModel.uploadToPortal(context)
    }
}
