/*
 * Handler that asks vm to remove the given portal URL by calling removePortalURLToLocal.
 */
package com.esri.earth.portal.ui

import com.esri.earth.portal.viewmodel.PortalViewModel

class HistoryPortalURLContainersRemove(
    val vm: PortalViewModel
) : (String) -> Unit {

    override fun invoke(p1: String) {
        vm.removePortalURLToLocal(p1)
    }

}
