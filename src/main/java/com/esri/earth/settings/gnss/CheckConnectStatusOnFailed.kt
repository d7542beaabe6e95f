/*
 * Callable wrapper that forwards a plain invoke() to IConnectStatus.onFailed().
 */
package com.esri.earth.settings.gnss

class CheckConnectStatusOnFailed(private val iConnectStatus: IConnectStatus) {
    operator fun invoke() {
        iConnectStatus.onFailed()
    }
}
