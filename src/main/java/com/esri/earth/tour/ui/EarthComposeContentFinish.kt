/*
 * Callback that leaves tour-editing entrance mode, marks the tour creation entrance visible on the
 * shared main view model, then closes this activity.
 */
package com.esri.earth.tour.ui

import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal

internal class EarthComposeContentFinish(private val activity: MyToursActivity) : () -> Unit {

    override fun invoke() {
        activity.viewModel.isTourEditingEntranceState = false
        val mainViewModel: MainViewModel =
            mainViewModelThreadLocal.get() as MainViewModel
        mainViewModel.createTourEntranceVisitable.value = true
        activity.finish()
    }
}
