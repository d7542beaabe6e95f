/*
 * Turns on the view model's isFilter flag. Nothing here turns it off again.
 */
package com.esri.earth.portal.content

import com.esri.earth.portal.viewmodel.PortalContentViewModel

class PortalContentPagerFilterAction(
    private val vm: PortalContentViewModel
) : () -> Unit {
    override fun invoke() {
        vm.isFilter.value = true
    }
}
