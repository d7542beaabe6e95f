/*
 * Supports the GNSS provider connection: it tells whether an external device is stored, secures
 * the BLUETOOTH_CONNECT permission, starts the connection through GNSSViewModel and converts
 * NmeaLocation fixes to Android Location. connectDevice repeats the permission check, so callers
 * request the permission first and connect after the grant.
 */
package com.esri.earth.settings.gnss

import android.Manifest
import android.location.Location
import android.os.Build

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewModelScope

import com.sytenix.location.NmeaLocation
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PermissionManager
import com.esri.toolkit.utils.StringHelper

import kotlinx.coroutines.launch

class GNSSHelper {
    /**
     * True only when the stored provider's name and address are both null or empty.
     */
    fun isDefaultProvider() : Boolean
    {
        return StringHelper.isNullOrEmpty(GlobalSettingsManager.providerDevice.name)
               && StringHelper.isNullOrEmpty(GlobalSettingsManager.providerDevice.address)
    }

    fun requestPermission(onGranted: () -> Unit)
    {
        // Before Android 12, BLUETOOTH_CONNECT is not a runtime permission, so the action runs at
        // once.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            onGranted()
            return
        }
        if(PermissionManager.isPermissonGranted(Manifest.permission.BLUETOOTH_CONNECT)) {
            onGranted()
            return
        }
        PermissionManager.permissions(Manifest.permission.BLUETOOTH_CONNECT).request(object : PermissionManager.RequestPermissionCallback{
            override fun onResults(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
                // A denial drops the action without notice.
                if(allGranted) {
                    onGranted()
                }
            }
        })
    }

    fun connectDevice(activity: ComponentActivity,iConnectStatus: IConnectStatus)
    {
        // Without the permission it returns before touching the view model, so no IConnectStatus
        // callback fires.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&  !PermissionManager.isPermissonGranted(
                Manifest.permission.BLUETOOTH_CONNECT)
        )
            return

        var viewModel = BaseViewModel.createViewModel(activity,GNSSViewModel::class.java) as GNSSViewModel
        // viewModelScope cancels the attempt if the view model is cleared, and the provider device
        // is read when the coroutine starts.
        viewModel.viewModelScope.launch {
            var device = GlobalSettingsManager.providerDevice
            viewModel.connectDevice(device,iConnectStatus)
        }
    }

    fun nmeaLocation2Location( nmeaLocation: NmeaLocation ):Location
    {
        var location = Location("GNSS")
        // The fields position, horizontalAccuracy, course and speed must be non-null, or !!
        // throws; only a missing altitude falls back to 0.0.
        location.longitude = nmeaLocation.position!!.x
        location.latitude = nmeaLocation.position!!.y
        location.altitude = nmeaLocation.position!!.z ?: 0.0
        location.accuracy = nmeaLocation.horizontalAccuracy!!.toFloat()
        location.bearing = nmeaLocation.course!!.toFloat()
        location.speed = nmeaLocation.speed!!.toFloat()
        return location
    }
}
