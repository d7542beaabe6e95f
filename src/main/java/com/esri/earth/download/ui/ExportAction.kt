/*
 * Starts an export on the view model as a no-argument callback, passing the Context captured at
 * construction.
 */
package com.esri.earth.download.ui

import android.content.Context
import com.esri.earth.download.ExportViewModel

internal class ExportAction(private val viewModel: ExportViewModel, private val context: Context) : () -> Unit {
  override fun invoke() {
    viewModel.export(context)
  }
}
