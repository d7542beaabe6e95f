/*
 * Renders one lazy list row by looking up the tour at the index in the view model's list and
 * passing it to the item container.
 */
package com.esri.earth.tour.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ToursListItem(private val activity: MyToursActivity) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val viewModel = activity.viewModel
        val bean = viewModel.toursList[index]
        activity.TourItemContainer(viewModel, bean = bean, index = index)
    }
}
