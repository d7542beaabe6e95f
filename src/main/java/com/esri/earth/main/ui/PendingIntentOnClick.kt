package com.esri.earth.main.ui

import com.esri.earth.qrcode.viewmodel.QRCodeURLViewModel

/**
 * Обработчик нажатия: вызывает у QR-viewmodel [QRCodeURLViewModel.pendingIntentForResult] с true.
 */
internal class PendingIntentOnClick(private val qrcodeViewModel: QRCodeURLViewModel) : () -> Unit {
  override fun invoke() {
    // Every click sends the same true flag. The click carries no data.
    qrcodeViewModel.pendingIntentForResult(true)
  }
}
