/*
 * A keyboard action handler that calls pendingEditURLLayer on the given view model with a no-op
 * Boolean callback.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.text.KeyboardActionScope
import com.esri.earth.qrcode.viewmodel.QRCodeURLViewModel

fun AddDataMenuURLEditAction(qrcodeViewModel: QRCodeURLViewModel): KeyboardActionScope.() -> Unit = {
    qrcodeViewModel.pendingEditURLLayer(AddDataMenuURLBooleanAction)
}
