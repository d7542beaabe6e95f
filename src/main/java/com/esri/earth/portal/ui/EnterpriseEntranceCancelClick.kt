/*
 * Adapts a cancel callback into a no-argument function object that forwards each call.
 */
package com.esri.earth.portal.ui

class EnterpriseEntranceCancelClick(private val onCancelClick: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onCancelClick()
    }
}
