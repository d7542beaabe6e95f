/*
 * Dialog whose content is the load_dialog layout, inflated through its view binding when onCreate
 * runs, with the theme given at construction.
 */
package com.esri.toolkit.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.esri.toolkit.databinding.LoadDialogBinding

/**
 * Waiting dialog: shows the loading progress bar of load_dialog.
 */
class WaitingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LoadDialogBinding.inflate(layoutInflater).root)
    }
}
