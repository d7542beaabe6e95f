/*
 * A click handler that calls pendingIntentForResult(true) on the given QR-code URL view model.
 */
package com.esri.earth.main.ui

import com.esri.earth.qrcode.viewmodel.QRCodeURLViewModel

fun AddDataMenuURLPendingIntentAction(qrcodeViewModel: QRCodeURLViewModel): () -> Unit = {
    qrcodeViewModel.pendingIntentForResult(true)
}
