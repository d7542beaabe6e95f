/*
 * Zero-argument click handler that forwards each call to onPublicConnect unchanged.
 */
package com.esri.earth.portal.ui

class ConnectionEnterpriseEntrancePortalContainersPublicClick(
    val onPublicConnect: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onPublicConnect.invoke()
    }

}
