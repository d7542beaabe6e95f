/*
 * Toggles a drawing placemark in MyToursViewModel's selection when invoked. A selected item is
 * deselected and removed by nodeID. An unselected one is added only while the limit of 20 has not
 * been reached; otherwise an alert is shown and nothing changes.
 */
package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity

import com.esri.earth.main.entity.TOCDrawingsItem
import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools

internal class PickPlacemarkToggleAction(
    private val tocDataItem: TOCDrawingsItem,
    private val myToursViewModel: MyToursViewModel,
    private val context: ComponentActivity
) : Function0<Unit> {
    override fun invoke() {
        // The item's own selected state decides the direction, not the view model's list.
        if (tocDataItem.selected.value) {
            tocDataItem.selected.value = false
            myToursViewModel.removePlacemark(tocDataItem.nodeID)
        } else {
            if (myToursViewModel.isToAddNewItemState && myToursViewModel.currentGraphicBean != null){
                // When adding to an existing graphic, its current tour actions count too: for
                // example, 15 actions plus 5 selections makes 20 and blocks the add.
                if (myToursViewModel.currentGraphicBean!!.tourActionEntityList!!.size + myToursViewModel.selectPlacemarkList.size >= 20) {
                    PackTools.showAlert(
                        context,
                        context.getString(R.string.display_up_to_20))
                    return
                }
                tocDataItem.selected.value = true
                myToursViewModel.addPlacemark(tocDataItem.nodeID)
            }else {
                // Without that graphic only selections count, so a 21st selection is refused.
                if (myToursViewModel.selectPlacemarkList.size >= 20) {
                    PackTools.showAlert(
                        context,
                        context.getString(R.string.display_up_to_20))
                    return
                }
                tocDataItem.selected.value = true
                myToursViewModel.addPlacemark(tocDataItem.nodeID)
            }
        }
    }
}
