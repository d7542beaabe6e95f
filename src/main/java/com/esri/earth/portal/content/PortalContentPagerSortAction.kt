package com.esri.earth.portal.content

import com.esri.earth.portal.viewmodel.PortalContentViewModel

class PortalContentPagerSortAction(
    private val vm: PortalContentViewModel
) : () -> Unit {
    override fun invoke() {
        // Only raises the sort flag, and nothing here ever clears it.
        vm.isSort.value = true
    }
}
