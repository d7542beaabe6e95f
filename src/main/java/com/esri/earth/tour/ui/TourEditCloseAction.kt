/*
 * Closes the tour editor and returns to the tours list. It saves the current tour locally if there
 * is one, then opens MyToursActivity with a right slide-in. After that it hides the caption, title
 * bar, bottom editor and item actions, clears the item editor list and resets the selection to -1.
 * It also sets the main view model's flags so the main content is shown.
 */
package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState

import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.toolkit.utils.PackTools

class TourEditCloseAction(
    private val vm: MyToursViewModel,
    private val context: ComponentActivity,
    private val captioVisitable: MutableState<Boolean>,
    private val titleBarVisitable: MutableState<Boolean>,
    private val currentSelectIndex: MutableState<Int>
) : () -> Unit {

    override fun invoke() {
        vm.currentGraphicBean?.let {
            vm.saveTourEntityToLocal(context, it)
        }
        PackTools.openActivity(context, MyToursActivity::class.java, false, OverrideRightTransition(context))

        captioVisitable.value = false

        vm.bottomEditContainerVisibility = false
        vm.isEditItemActionVisibility = false
        titleBarVisitable.value = false

        vm.clearOnItemEditorList()
        vm.stopBySingleItem()
        currentSelectIndex.value = -1
        vm.isEditTitleVisibility = false
        mainViewModelThreadLocal.get().tourEditVisibleStage.value = false
        mainViewModelThreadLocal.get().createTourEntranceVisitable.value = false
        mainViewModelThreadLocal.get().mainContentVisible.value = true
        // The current tour is cleared last because the save above reads it.
        vm.currentGraphicBean = null
    }
}
