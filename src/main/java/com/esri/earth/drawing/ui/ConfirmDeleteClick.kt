/*
 * Click handler that confirms a pending delete in the view model, then sets the window dim back to
 * 1f.
 */
package com.esri.earth.drawing.ui

import android.app.Activity
import android.content.Context

import com.esri.earth.drawing.DrawingsViewModel
import com.esri.toolkit.utils.PackTools

internal class ConfirmDeleteClick(
    private val viewModel: DrawingsViewModel, private val context: Context
) : () -> Unit {
    override fun invoke() {
        viewModel.confirmDelete()
        // The cast needs context to be an Activity, and any other Context throws
        // ClassCastException.
        PackTools.setWindowDim(context as Activity, 1f)
    }
}
