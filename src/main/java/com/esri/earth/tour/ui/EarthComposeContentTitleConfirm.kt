/*
 * Confirm action for the title-editing popup: it checks the view model's upload title with
 * StringHelper, may clear the highlight flag, then hides the popup.
 */
package com.esri.earth.tour.ui

import com.esri.toolkit.utils.StringHelper

internal class EarthComposeContentTitleConfirm(val activity: MyToursActivity) : () -> Unit {

    override fun invoke() {
        // A non-empty title clears the highlight; the popup closes either way.
        if (StringHelper.isNotNullOrEmpty(activity.viewModel.uploadFileTitle.value)) {
            activity.viewModel.uploadFileTitle.value =
                activity.viewModel.uploadFileTitle.value
            // A null or empty title leaves this flag as it was, so an existing highlight stays on.
            activity.viewModel.isHighlightTitle.value = false
        }
        activity.viewModel.editUploadFileTitlePopupVisible.value = false
    }
}
