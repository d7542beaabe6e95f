/*
 * Click handler that runs the cancel callback and then resets window dim to 1.0f; the context must
 * be an Activity or the cast throws.
 */
package com.esri.toolkit.widget

import android.app.Activity
import android.content.Context
import com.esri.toolkit.utils.PackTools

private class UploadPopupCancelClick(
    private val onCancelClick: () -> Unit,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        onCancelClick.invoke()
        PackTools.setWindowDim(context as Activity, 1.0f)
    }
}
