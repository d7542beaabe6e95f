/*
 * Removes the given URL from the view model's portal search history when invoked.
 */
package com.esri.earth.portal.content.ui

import com.esri.earth.portal.viewmodel.PortalContentViewModel

internal class HistoryPortalUrlRemove(
    val vm: PortalContentViewModel
): (String) -> Unit {
    override fun invoke(it: String) {
        vm.removePortalSearchHistory(it)
    }
}
