/*
 * Callback that starts KMZ sharing through the view model.
 */
package com.esri.earth.main.ui

import android.app.Activity
import android.content.Context
import com.esri.earth.main.viewmodel.MyDrawingsViewModel

internal class ShareKmzAction(
    private val model: MyDrawingsViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The cast throws ClassCastException unless the context is an Activity.
        model.shareKmz(context as Activity)
    }
}
