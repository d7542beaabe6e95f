/*
 * Click handler that forwards the click to the home page view model's onLocation.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.main.viewmodel.HomePageViewModel

internal class OnLocationClick(private val homePageViewModel: HomePageViewModel) : () -> Unit {
    override fun invoke() {
        homePageViewModel.onLocation()
    }
}
