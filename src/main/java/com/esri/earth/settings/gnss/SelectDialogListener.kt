package com.esri.earth.settings.gnss

import android.content.Context

import com.esri.earth.androidview.CommonMessageDialog

/**
 * Listener for dialog interactions during provider device selection.
 *
 */
class SelectDialogListener(
    private val confirmDialog: CommonMessageDialog,
    private val model: GNSSViewModel,
    private val context: Context,
    private val device: GNSSProviderDevice
) : CommonMessageDialog.DialogClickListener {

    /**
     * Called when the left option is selected in the dialog.
     *
     * Dismisses the confirm dialog.
     */
    override fun leftOption() {
        // Declining only closes the dialog; no provider is selected.
        confirmDialog.dismiss()
    }

    /**
     * Called when the right option is selected in the dialog.
     *
     * Dismisses the confirm dialog and selects the provider device.
     */
    override fun rightOption() {
        confirmDialog.dismiss()
        // The dialog is closed first, so it is gone even if selectProvider throws.
        model.selectProvider(context, device)
    }
}
