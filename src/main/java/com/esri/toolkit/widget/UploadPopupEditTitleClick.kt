/*
 * Click handler that passes each invocation straight to the edit-title callback.
 */
package com.esri.toolkit.widget

internal class UploadPopupEditTitleClick(
    private val onEditTitleClick: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onEditTitleClick.invoke()
    }

}
