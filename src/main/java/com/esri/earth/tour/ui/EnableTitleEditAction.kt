/*
 * Sets editTitleVisibility to true on the view model, and does nothing when vm is null.
 */
package com.esri.earth.tour.ui

import com.esri.earth.tour.viewmodel.MyToursViewModel

internal class EnableTitleEditAction(
    private val vm: MyToursViewModel?,
 ) : () -> Unit {
    override fun invoke() {
        vm?.editTitleVisibility=true
    }
}
