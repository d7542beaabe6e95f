package com.esri.earth.portal.content

import com.esri.earth.portal.viewmodel.PortalContentViewModel

internal class SearchAction(private val vm: PortalContentViewModel) : () -> Unit {
    override fun invoke() {
        // Only raises the flag; nothing here sets it back to false.
        vm.isSearch.value = true
    }
}
