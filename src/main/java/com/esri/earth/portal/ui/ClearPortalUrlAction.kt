/*
 * Adapts clearPortalLocalURL on the given view model into a no-argument callback.
 */
package com.esri.earth.portal.ui

import com.esri.earth.portal.viewmodel.PortalViewModel

class ClearPortalUrlAction(private val vm: PortalViewModel) : Function0<Unit> {
    override fun invoke() {
        vm.clearPortalLocalURL()
    }
}
