/*
 * Adapts the view model's removePortalURLToLocal into a one-string callback, forwarding each
 * string given to it.
 */
package com.esri.earth.portal.ui

import com.esri.earth.portal.viewmodel.PortalViewModel

class HistoryPortalUrlRemoveAction(private val vm: PortalViewModel) : Function1<String, Unit> {
    override fun invoke(it: String) {
        vm.removePortalURLToLocal(it)
    }
}
