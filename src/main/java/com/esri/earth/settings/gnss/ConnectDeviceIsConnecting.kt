/*
 * Callable wrapper that forwards a plain invoke() to IConnectStatus.isConnecting().
 */
package com.esri.earth.settings.gnss

class ConnectDeviceIsConnecting(private val iConnectStatus: IConnectStatus) {
    operator fun invoke() {
        iConnectStatus.isConnecting()
    }
}
