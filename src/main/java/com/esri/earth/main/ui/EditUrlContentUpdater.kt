/*
 * A text-change callback that writes each new string into editURLContentState.
 */
package com.esri.earth.main.ui

import com.esri.earth.qrcode.viewmodel.QRCodeURLViewModel

internal class EditUrlContentUpdater(
	private val qrcodeViewModel: QRCodeURLViewModel,
): (String) -> Unit{

	override fun invoke(text: String) {
		qrcodeViewModel.editURLContentState.value = text
	}
}
