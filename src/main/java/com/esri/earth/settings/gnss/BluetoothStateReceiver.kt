/*
 * Reacts to Bluetooth link broadcasts by reconnecting the stored GNSS provider device when it
 * disconnects. Each broadcast fetches the MainViewModel from mainViewModelThreadLocal and builds a
 * GNSSViewModel on its activity. A failed reconnect shows an alert and marks the provider
 * disconnected in both view models.
 */
package com.esri.earth.settings.gnss

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper

class BluetoothStateReceiver:BroadcastReceiver() {
    val gnssHelper = GNSSHelper()
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        (mainViewModelThreadLocal.get() as MainViewModel).activity.also {
            val gnssViewModel = BaseViewModel.createViewModel(it,GNSSViewModel::class.java) as GNSSViewModel
            when(action)
            {
                // Connections are ignored; only disconnects do any work.
                BluetoothDevice.ACTION_ACL_CONNECTED ->{

                }
                BluetoothDevice.ACTION_ACL_DISCONNECTED ->{
                    // A broadcast without a device extra is dropped.
                    var device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        ?: return

                    // Reconnect when the selected GNSS provider device drops
                    if(StringHelper.isEquals(device.name,GlobalSettingsManager.providerDevice.name)
                        && StringHelper.isEquals(device.address,GlobalSettingsManager.providerDevice.address))
                    {
                        // Without BLUETOOTH_CONNECT on Android 12 and later, connectDevice returns
                        // without calling back, so the UI state stays as it was.
                        gnssHelper.connectDevice((mainViewModelThreadLocal.get() as MainViewModel).activity,object :IConnectStatus
                        {
                            override fun onSuccess() {

                            }

                            override fun onFailed() {
                                // The alert names the stored provider, and afterwards the
                                // connected flag, the reminder flag and the selected provider
                                // status all show disconnected.
                                PackTools.showAlert(it,it.getString(R.string.cannot_connect_device, GlobalSettingsManager.providerDevice.name))
                                (mainViewModelThreadLocal.get() as MainViewModel).isProviderConnected.value =false
                                (mainViewModelThreadLocal.get() as MainViewModel).providerConnectedRemiderVisible.value =true
                                gnssViewModel.selectedProviderStatus.value = GNSSViewModel.ConnectStatus.DISCONNECTED
                            }

                            override fun isConnecting() {

                            }

                        })
                    }
                }
            }
        }
    }
}
