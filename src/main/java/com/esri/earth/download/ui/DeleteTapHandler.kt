/*
 * Turns a long press on a download row into a delete request for that row's bean, passing the
 * context along to the view model.
 */
package com.esri.earth.download.ui

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.esri.earth.download.DownloadViewModel
import com.esri.earth.download.entity.DownloadBean

private class DeleteTapHandler(
    private val viewModel: DownloadViewModel,
    private val context: Context,
    private val bean: DownloadBean,
    ) : PointerInputEventHandler {
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(
            onLongPress = {
                if (!viewModel.isDownloadingSelectedState.value) {
                    viewModel.deleteDownloadingItem(context, bean)
                }
            }
        )
    }
}
