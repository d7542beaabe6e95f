/*
 * Wraps onShare as a no-argument action, calling it once per invocation.
 */
package com.esri.earth.portal.ui

internal class SharePopInfoAction(
    private val onShare: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onShare()
    }

}
