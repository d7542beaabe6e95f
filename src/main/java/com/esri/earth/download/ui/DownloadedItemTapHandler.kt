/*
 * Adds tap and long-press handling to a downloaded item through pointer input. detectTapGestures
 * sends a long press to DownloadedItemLongPressDelete and a tap to DownloadedItemTapOpen, and both
 * are built from the same view model, context and index.
 */
package com.esri.earth.download.ui

import android.content.Context

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.esri.earth.download.DownloadViewModel

/**
 * Pointer input handler wiring the long press and tap callbacks of a downloaded item.
 */
internal class DownloadedItemTapHandler(
    private val viewModel: DownloadViewModel,
    private val context: Context,
    private val index: Int) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Each callback reads the selection flag only when it fires, so mode changes apply without
        // rebuilding this handler.
        detectTapGestures(
            onLongPress = DownloadedItemLongPressDelete(viewModel, context, index),
            onTap = DownloadedItemTapOpen(viewModel, context, index)
        )
    }
}
