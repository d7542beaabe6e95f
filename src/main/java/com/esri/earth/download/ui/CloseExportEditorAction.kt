/*
 * Turns the view model's editor-closing call into a no-argument callback.
 */
package com.esri.earth.download.ui

import com.esri.earth.download.ExportViewModel

internal class CloseExportEditorAction(private val viewModel: ExportViewModel) : () -> Unit {
  override fun invoke() {
    viewModel.closeExportEditor()
  }
}
