/*
 * Leaves tour editing. It saves the tour being edited and opens MyToursActivity, which slides in
 * from the right. It then resets the view model's edit flags, the caller's caption, title bar and
 * selection state, and the shared main view model's stages so the main content shows again.
 */
package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState

import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools

class TourEditExitAction(
    private val vm: MyToursViewModel,
    private val context: ComponentActivity,
    private val captioVisitable: MutableState<Boolean>,
    private val titleBarVisitable: MutableState<Boolean>,
    private val currentSelectIndex: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // Nothing is saved when no tour is loaded.
        vm.currentGraphicBean?.let {
            vm.saveTourEntityToLocal(context, it)
        }
        PackTools.openActivity(context, MyToursActivity::class.java, false) {
            context.overridePendingTransition(R.anim.activity_in_right, 0)
        }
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
        // Cleared last, after the save above has already used it.
        vm.currentGraphicBean = null
    }

}
