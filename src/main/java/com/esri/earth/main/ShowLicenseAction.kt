/*
 * A callback that forwards each call to HomePageViewModel.showLicense.
 */
package com.esri.earth.main

import com.esri.earth.main.viewmodel.HomePageViewModel

internal class ShowLicenseAction(private val homePageViewModel: HomePageViewModel) : (() -> Unit) {
    override fun invoke() {
        homePageViewModel.showLicense()
    }
}
