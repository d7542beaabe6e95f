/*
 * Forwards the back event to the given close callback unchanged.
 */
package com.esri.earth.portal.content

internal class SearchBackAction(private val onClosePortalContent: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClosePortalContent()
    }
}
