/*
 * Handles one back press by checking state in a fixed order: the caption panel, then the view
 * panel, then item-edit mode, and only after those the exit path. The first two branches apply the
 * same reset as the close lambdas in CaptioEditContent and ViewEditContent, so a back press and a
 * panel's own close leave the same state.
 */
package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.toolkit.utils.PackTools

/** Back handling: closes an open panel, leaves item editing, or asks whether to exit the tour editor. */
internal class TourEditBackAction(
    private val captioVisitable: MutableState<Boolean>,
    private val vm: MyToursViewModel,
    private val titleBarVisitable: MutableState<Boolean>,
    private val viewVisitable: MutableState<Boolean>,
    private val currentSelectIndex: MutableState<Int>,
    private val context: ComponentActivity
) : () -> Unit {
    override fun invoke() {
        // When both panel flags are true, only the caption panel closes on this press.
        if(captioVisitable.value){
            captioVisitable.value=false
            vm.bottomEditContainerVisibility=true
            vm.isEditItemActionVisibility=true
            titleBarVisitable.value=true
        }else if(viewVisitable.value){
            viewVisitable.value=false
            vm.bottomEditContainerVisibility=true
            vm.isEditItemActionVisibility=true
            titleBarVisitable.value=true
        } else{
            // With no panel open, active item-edit mode is left first, so reaching the exit prompt
            // takes a further back press.
            if(vm.isEditItemActionVisibility){
                vm?.currentGraphicBean?.tourActionEntityList?.forEach {
                    it.isSelect.value = false
                    vm?.previewFullExtent(vm?.currentGraphicBean!!)
                }
                vm.isEditItemActionVisibility=false
                vm.bottomEditContainerVisibility=true
                titleBarVisitable.value=true

                viewVisitable.value = false
                captioVisitable.value = false

                vm.clearOnItemEditorList()
                vm.stopBySingleItem()
            }else{
                // The lambda passed to exitTourEditorDialog holds the full teardown: it dismisses
                // and discards the current tour, clears every edit flag and resets the selection
                // to -1.
                exitTourEditorDialog(vm.context){
                    vm.dismissCurrentTourInfo();
                    vm.onDiscardCurrentTour(vm.currentGraphicBean)
                    captioVisitable.value = false
                    vm.bottomEditContainerVisibility = false
                    vm.isEditItemActionVisibility = false
                    titleBarVisitable.value = false
                    vm.clearOnItemEditorList()
                    vm.stopBySingleItem()
                    currentSelectIndex.value = -1
                    vm.isEditTitleVisibility=false

                    // These shared main view model flags hide the tour editor stage and the
                    // create-tour entrance and show the main content again.
                    mainViewModelThreadLocal.get().tourEditVisibleStage.value=false
                    mainViewModelThreadLocal.get().createTourEntranceVisitable.value=false
                    mainViewModelThreadLocal.get().mainContentVisible.value=true

                    // MyToursActivity is opened only when isTourEditingEntranceState is true.
                    if(vm.isTourEditingEntranceState){
                        PackTools.openActivity(context, MyToursActivity::class.java)
                    }
                }
            }
        }
    }
}
