package com.esri.earth.main.ui

import androidx.compose.foundation.text.KeyboardActionScope

import com.esri.earth.qrcode.viewmodel.QRCodeURLViewModel

/**
 * Действие клавиатуры: передаёт введённый URL слоя в QR-viewmodel,
 * результат игнорируется.
 */
internal class UrlKeyboardAction(private val qrcodeViewModel: QRCodeURLViewModel) :
  (KeyboardActionScope) -> Unit {
  override fun invoke(keyboardActionScope: KeyboardActionScope) {
    // The keyboard scope is not used. The viewmodel's boolean result is dropped through
    // IgnoreBoolean.
    qrcodeViewModel.pendingEditURLLayer(IgnoreBoolean)
  }
}
