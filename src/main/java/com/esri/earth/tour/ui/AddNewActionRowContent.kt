/*
 * Builds a lazy row with one clickable action tile for each AddNewActionEntity value, in
 * declaration order, each wired to an AddNewActionClick for the view model.
 */
package com.esri.earth.tour.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.esri.earth.tour.viewmodel.MyToursViewModel
import com.esri.resources.R

class AddNewActionRowContent(private val modifier: Modifier,
                             private val myToursViewModel: MyToursViewModel) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        val items = AddNewActionEntity.values()
        // No keys are supplied, and every item reports a null content type.
        lazyRow.items(items.size, null, { null }) { index ->
            val item = items[index]
            // Only the first tile gets dp_16 leading space and only the last gets dp_16 trailing
            // space, which insets the row at both ends; with a single entry, both apply.
            val start = if (index == 0) dimensionResource(R.dimen.dp_16) else dimensionResource(R.dimen.dp_0)
            val end = if (index == items.lastIndex) dimensionResource(R.dimen.dp_16) else dimensionResource(R.dimen.dp_0)
            val modifier = modifier
                    .padding(start = start, end = end)
            // Remembered per view model and entry, so the same click object is reused across
            // recompositions.
            val onClick = remember(myToursViewModel, item) { AddNewActionClick(myToursViewModel, item) }
            MeunTourActionContent(
                    modifier
                            .clickable(onClick = onClick),
                    item)
        }
    }
}
