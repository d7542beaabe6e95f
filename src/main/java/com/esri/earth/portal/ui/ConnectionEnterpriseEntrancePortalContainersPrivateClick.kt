/*
 * Zero-argument click handler that forwards each call to onPrivateConnect unchanged.
 */
package com.esri.earth.portal.ui

class ConnectionEnterpriseEntrancePortalContainersPrivateClick(
    val onPrivateConnect: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onPrivateConnect.invoke()
    }

}
