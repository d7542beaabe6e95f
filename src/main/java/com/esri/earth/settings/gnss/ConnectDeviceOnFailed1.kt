/*
 * Callable wrapper whose invoke() only calls IConnectStatus.onFailed() on the injected instance.
 */
package com.esri.earth.settings.gnss

class ConnectDeviceOnFailed1(private val iConnectStatus: IConnectStatus) {
    operator fun invoke() {
        iConnectStatus.onFailed()
    }
}
