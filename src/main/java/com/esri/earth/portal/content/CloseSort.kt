/*
 * Implements a callback that turns off the view model's sort flag.
 */
package com.esri.earth.portal.content

import com.esri.earth.portal.viewmodel.PortalContentViewModel

internal class CloseSort(private val vm: PortalContentViewModel) : () -> Unit {
    override fun invoke() {
        vm.isSort.value = false
    }
}
