/*
 * No-argument callback that hides the portal content stage and makes the main content visible in
 * the view model.
 */
package com.esri.earth.main

import com.esri.earth.main.viewmodel.MainViewModel
import kotlin.jvm.internal.Lambda

internal class ShowMainContentAction(private val mainViewModel: MainViewModel) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        mainViewModel.portalContentVisitableStage.value = false
        mainViewModel.mainContentVisible.value = true
    }
}
