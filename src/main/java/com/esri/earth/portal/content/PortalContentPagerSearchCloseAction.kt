/*
 * Wraps the close callback as a class. Invoking it only forwards the call.
 */
package com.esri.earth.portal.content

class PortalContentPagerSearchCloseAction(
    private val onClosePortalContent: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClosePortalContent()
    }
}
