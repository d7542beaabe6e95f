/*
 * Empties the view model's in-memory portalSearchHistoryList, then calls clearLocalHistory to
 * clear the locally stored history too.
 */
package com.esri.earth.portal.content.ui

import com.esri.earth.portal.viewmodel.PortalContentViewModel

class PortalUrlClearAction(private val vm: PortalContentViewModel) : () -> Unit {
    override fun invoke() {
        vm.portalSearchHistoryList.clear()
        vm.clearLocalHistory()
    }
}
