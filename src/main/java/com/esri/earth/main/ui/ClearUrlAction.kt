/*
 * Action that clears the edited URL by writing an empty string into editURLContentState.
 */
package com.esri.earth.main.ui

import com.esri.earth.qrcode.viewmodel.QRCodeURLViewModel

class ClearUrlAction(
    private val qrcodeViewModel: QRCodeURLViewModel,
): () -> Unit {
    override fun invoke() {
        qrcodeViewModel.editURLContentState.value = ""
    }
}
