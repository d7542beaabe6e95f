package com.esri.earth.portal.content

import com.esri.earth.portal.viewmodel.PortalContentViewModel

internal class SearchAction(private val vm: PortalContentViewModel) : () -> Unit {
    override fun invoke() {
        // Reads the saved search history, then raises the flag; nothing here sets it back to false.
        vm.getPortalSearchHistoryList()
        vm.isSearch.value = true
    }
}
