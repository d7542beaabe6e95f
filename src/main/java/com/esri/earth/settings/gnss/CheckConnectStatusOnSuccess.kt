/*
 * Callable wrapper that forwards a plain invoke() to IConnectStatus.onSuccess().
 */
package com.esri.earth.settings.gnss

class CheckConnectStatusOnSuccess(private val iConnectStatus: IConnectStatus) {
    operator fun invoke() {
        iConnectStatus.onSuccess()
    }
}
