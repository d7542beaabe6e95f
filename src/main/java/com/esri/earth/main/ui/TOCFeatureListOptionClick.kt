/*
 * Toggles the option-popup flag of the view model that matches the tab, so each click on the more
 * icon opens or closes that tab's popup.
 */
package com.esri.earth.main.ui

import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.viewmodel.MyDrawingsViewModel

internal class TOCFeatureListOptionClick(
    private val tab: TOCFeatureTab,
    private val tocLayerViewModel: TOCLayerViewModel,
    private val myDrawingsViewModel: MyDrawingsViewModel
) : () -> Unit {
    override fun invoke() {
        when (tab) {
            TOCFeatureTab.Layer -> {
                // Flipping the flag rather than setting it means a second click closes the popup
                // the first click opened.
                tocLayerViewModel.showOptionPopup.value = !tocLayerViewModel.showOptionPopup.value
            }
            TOCFeatureTab.Drawing -> {
                myDrawingsViewModel.showOptionPopup.value =
                    !myDrawingsViewModel.showOptionPopup.value
            }
            else -> Unit
        }
    }
}
