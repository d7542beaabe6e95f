/*
 * Zero-argument callback that puts the shared main view model into add-new-item mode, hides the
 * tour edit stage and records the insert index.
 */
package com.esri.earth.tour.ui

import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.tour.viewmodel.MyToursViewModel

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class AddNewItemAction(
    private val vm: MyToursViewModel,
    private val index: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        (mainViewModelThreadLocal.get() as MainViewModel).isAddNewItemAction.value =
            true
        (mainViewModelThreadLocal.get() as MainViewModel).tourEditVisibleStage.value =
            false
        vm.currentAddIndex.value = index
        vm.isEditItemActionVisibility = false
    }
}
