/*
 * Click handler that passes each invocation straight to the upload callback.
 */
package com.esri.toolkit.widget

private class UploadPopupUploadClick(
    private val onUploadClick: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onUploadClick.invoke()
    }
}
