/*
 * Callback that hides the upload popup by clearing its visibility flag.
 */
package com.esri.earth.tour.ui

internal class EarthComposeContentHideUploadPopup(val activity: MyToursActivity) : () -> Unit {

    override fun invoke() {
        activity.viewModel.uploadPopupVisible.value = false
    }
}
