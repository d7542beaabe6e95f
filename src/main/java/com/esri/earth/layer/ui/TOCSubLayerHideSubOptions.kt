/*
 * Closes the sub-layer option popup and leaves sub-layer opening mode by clearing both flags.
 */
package com.esri.earth.layer.ui

import com.esri.earth.layer.viewmodel.TOCLayerViewModel

internal class TOCSubLayerHideSubOptions(private val vm: TOCLayerViewModel) : () -> Unit {
    override fun invoke() {
        vm.showSubOptionPopup.value = false
        vm.isOpeningSubLayer.value = false
    }
}
