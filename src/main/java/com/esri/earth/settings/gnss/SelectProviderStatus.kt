/*
 * Reports how connecting to a chosen provider device went: only a failure is shown to the user, as
 * a notice dialog naming the device.
 */
package com.esri.earth.settings.gnss

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.esri.earth.androidview.CommonNoticeDialog
import com.esri.resources.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectProviderStatus(
    private val model: GNSSViewModel,
    private val context: Context,
    private val device: GNSSProviderDevice
) : IConnectStatus {

    /**
     * Every failure step of IConnectStatus, from no adapter or socket to a failed or timed-out
     * connect, ends here through the interface defaults.
     */
    override fun onFailed() {
        // Show the connection failure notice on the main thread
        model.viewModelScope.launch(Dispatchers.Main) {
            val dialog = CommonNoticeDialog(context)
            dialog.show()
            dialog.setTitle(context.getString(R.string.fail_to_connect))
            dialog.setMessage(
                context.getString(R.string.check_connection, device.name),
            )
            dialog.setDialogClickListener(object : CommonNoticeDialog.DialogClickListener {
                override fun onClick() {
                    dialog.dismiss()
                }
            })
        }
    }

    /**
     * The connecting and connected steps stay silent here.
     */
    override fun isConnecting() {}

    override fun onSuccess() {}
}
