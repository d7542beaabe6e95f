/*
 * Removes the tour at the stored list index through the view model. When the removal reports
 * failure, it shows an alert with the failed string.
 */
package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity

import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools

internal class TourItemContainerRemoveTour(
    private val viewModel: MyToursViewModel,
    private val index: Int,
    private val context: ComponentActivity
) : () -> Unit {

    override fun invoke() {
        val isRemoveSuc = viewModel.removeTour(index)
        if (!isRemoveSuc) {
            PackTools.showAlert(context, context.getString(R.string.failed))
        }
    }
}
