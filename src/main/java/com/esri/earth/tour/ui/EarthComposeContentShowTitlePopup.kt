/*
 * Callback that opens the popup for editing the upload file title.
 */
package com.esri.earth.tour.ui

internal class EarthComposeContentShowTitlePopup(private val activity: MyToursActivity) : () -> Unit {

    override fun invoke() {
        activity.viewModel.editUploadFileTitlePopupVisible.value = true
    }
}
