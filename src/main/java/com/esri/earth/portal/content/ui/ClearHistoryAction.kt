/*
 * Clears search history from the view model's in-memory list and through its local-history clear
 * call.
 */
package com.esri.earth.portal.content.ui

import com.esri.earth.portal.viewmodel.PortalContentViewModel

@Suppress("OPT_IN_USAGE_FUTURE_ERROR")
internal class ClearHistoryAction(private val vm: PortalContentViewModel) : () -> Unit {
    override fun invoke() {
        vm.portalSearchHistoryList.clear()
        vm.clearLocalHistory()
    }
}
