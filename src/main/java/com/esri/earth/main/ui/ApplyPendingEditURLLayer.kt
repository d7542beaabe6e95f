/*
 * Zero-argument action that calls the view model's pendingEditURLLayer, passing the
 * PendingEditURLLayerCallback singleton as its callback.
 */
package com.esri.earth.main.ui

import com.esri.earth.qrcode.viewmodel.QRCodeURLViewModel

class ApplyPendingEditURLLayer(
    private val qrcodeViewModel: QRCodeURLViewModel,
): () -> Unit {
    override fun invoke() {
        qrcodeViewModel.pendingEditURLLayer(PendingEditURLLayerCallback)
    }
}
