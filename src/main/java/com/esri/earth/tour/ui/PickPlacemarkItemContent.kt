/*
 * Looks up the drawing at a given list position in the drawings view model and renders it as a
 * placemark row. The row's action is built from the tours view model and the activity.
 */
package com.esri.earth.tour.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.esri.earth.main.entity.TOCDrawingsItem
import com.esri.earth.main.viewmodel.MyDrawingsViewModel
import com.esri.earth.tour.viewmodel.MyToursViewModel

/** Renders one drawing of the placemark picker list. */
internal class PickPlacemarkItemContent(
    private val myDrawingsViewModel: MyDrawingsViewModel,
    private val myToursViewModel: MyToursViewModel,
    private val context: ComponentActivity
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the caller's lazy list and must be a valid position in
        // myDrawingsItemList.
        val item: TOCDrawingsItem = myDrawingsViewModel.myDrawingsItemList[index]
        // A new action object is created on each recomposition, binding this item to the tours
        // view model and the activity.
        DrawingPlacemarkItem(item, PickPlacemarkItemAction(item, myToursViewModel, context))
    }
}
