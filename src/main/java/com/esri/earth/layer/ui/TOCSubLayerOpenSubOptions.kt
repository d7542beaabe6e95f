/*
 * Opens the sub-layer option popup by setting its flag and leaves the opening flag unchanged.
 */
package com.esri.earth.layer.ui

import com.esri.earth.layer.viewmodel.TOCLayerViewModel

internal class TOCSubLayerOpenSubOptions(private val vm: TOCLayerViewModel) : () -> Unit {
    override fun invoke() {
        vm.showSubOptionPopup.value = true
    }
}
