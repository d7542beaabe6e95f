/*
 * Text-change handler that writes each new string, unchanged, into the view model's
 * editURLContentState.
 */
package com.esri.earth.main.ui

import com.esri.earth.qrcode.viewmodel.QRCodeURLViewModel

class UrlTextChangeListener(
    private val qrcodeViewModel: QRCodeURLViewModel,
):(String) -> Unit{
    override fun invoke(it: String) {
        qrcodeViewModel.editURLContentState.value = it
    }
}
