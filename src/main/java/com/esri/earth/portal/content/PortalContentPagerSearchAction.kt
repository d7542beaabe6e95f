/*
 * Turns on the view model's isSearch flag. Nothing here turns it off again.
 */
package com.esri.earth.portal.content

import com.esri.earth.portal.viewmodel.PortalContentViewModel

class PortalContentPagerSearchAction(
    private val vm: PortalContentViewModel
) : () -> Unit {
    override fun invoke() {
        vm.isSearch.value = true
    }
}
