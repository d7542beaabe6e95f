/*
 * Click handler that sets the view model's add-new-item flag, then asks it to add a placemark or
 * picture action for the chosen entry.
 */
package com.esri.earth.tour.ui

import com.esri.earth.tour.entity.TourItemActionType
import com.esri.earth.tour.viewmodel.MyToursViewModel

class AddNewActionClick(private val myToursViewModel: MyToursViewModel, private val item: AddNewActionEntity) : () -> Unit {
    override fun invoke() {
        myToursViewModel.isToAddNewItemState = true
        // Any other entry only sets the flag.
        when (item) {
            AddNewActionEntity.PlacemarkAction -> myToursViewModel.addNewAction(TourItemActionType.PlacemarkItemAction)
            AddNewActionEntity.PhotoAction -> myToursViewModel.addNewAction(TourItemActionType.PictureItemAction)
            else -> {}
        }
    }
}
