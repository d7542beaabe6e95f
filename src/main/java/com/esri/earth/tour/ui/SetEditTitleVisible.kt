/*
 * Click callback that sets the edit-title flag to true; a null view model makes it do nothing.
 */
package com.esri.earth.tour.ui

import com.esri.earth.tour.viewmodel.MyToursViewModel

class SetEditTitleVisible(private val vm: MyToursViewModel?) : () -> Unit {
    override fun invoke() {
        vm?.isEditTitleVisibility = true
    }
}
