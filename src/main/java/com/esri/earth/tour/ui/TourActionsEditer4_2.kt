/*
 * Back-press handler for the tour editor. Each call undoes one layer of UI state by changing the
 * shared MutableState flags and view-model fields that the entrance and panel callbacks also set.
 */
package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.toolkit.utils.PackTools

internal class TourActionsEditer4_2(
    private val captioVisitable: MutableState<Boolean>,
    private val vm: MyToursViewModel,
    private val titleBarVisitable: MutableState<Boolean>,
    private val viewVisitable: MutableState<Boolean>,
    private val currentSelectIndex: MutableState<Int>,
    private val context: ComponentActivity
) : () -> Unit {

    // Closes the open editor panel first, then leaves item editing, otherwise asks to exit the tour editor.
    override fun invoke() {
        // The caption panel is checked before the view panel. Each of these two branches brings
        // back the same three bars that opening the panel hid.
        if (captioVisitable.value) {
            captioVisitable.value = false
            vm.bottomEditContainerVisibility = true
            vm.isEditItemActionVisibility = true
            titleBarVisitable.value = true
        } else if (viewVisitable.value) {
            viewVisitable.value = false
            vm.bottomEditContainerVisibility = true
            vm.isEditItemActionVisibility = true
            titleBarVisitable.value = true
        } else if (vm.isEditItemActionVisibility) {
            // Deselects every action of the current graphic. If the bean or its list is null, the
            // loop is skipped and previewFullExtent is never called.
            vm.currentGraphicBean?.tourActionEntityList?.forEach {
                it.isSelect.value = false
                vm.previewFullExtent(vm.currentGraphicBean!!)
            }
            // Leaves item editing with both panels closed and the bottom container and title bar
            // shown again, then clears the item editor list and stops single-item playback.
            vm.isEditItemActionVisibility = false
            vm.bottomEditContainerVisibility = true
            titleBarVisitable.value = true
            viewVisitable.value = false
            captioVisitable.value = false
            vm.clearOnItemEditorList()
            vm.stopBySingleItem()
        } else {
            // The teardown below runs only when the dialog calls back. It resets every editor flag
            // and sets the selection index back to -1.
            exitTourEditorDialog(vm.context) {
                vm.dismissCurrentTourInfo()
                vm.onDiscardCurrentTour(vm.currentGraphicBean)
                captioVisitable.value = false
                vm.bottomEditContainerVisibility = false
                vm.isEditItemActionVisibility = false
                titleBarVisitable.value = false
                vm.clearOnItemEditorList()
                vm.stopBySingleItem()
                currentSelectIndex.value = -1
                vm.isEditTitleVisibility = false
                // Passes control to the main screen by hiding the tour edit stage and the create
                // entrance, and showing the main content.
                mainViewModelThreadLocal.get().tourEditVisibleStage.value = false
                mainViewModelThreadLocal.get().createTourEntranceVisitable.value = false
                mainViewModelThreadLocal.get().mainContentVisible.value = true
                // MyToursActivity is opened only when isTourEditingEntranceState is set. Otherwise
                // the main content shown above is where the user ends up.
                if (vm.isTourEditingEntranceState) {
                    PackTools.openActivity(context, MyToursActivity::class.java)
                }
            }
        }
    }
}
