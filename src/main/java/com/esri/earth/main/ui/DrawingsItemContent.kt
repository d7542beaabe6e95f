/*
 * Renders one drawings-list row by index, showing the drawing at that position or, for the index
 * past the end, a blank spacer.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.esri.earth.main.viewmodel.MyDrawingsViewModel
import com.esri.resources.R

internal class DrawingsItemContent(
    private val myDrawingsViewModel: MyDrawingsViewModel
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // With 3 drawings, indices 0 to 2 show drawings and index 3, the extra slot, gets the 96dp
        // spacer.
        if (index < myDrawingsViewModel.myDrawingsItemList.size)
            TOCDrawingsListItem(
                tocDrawingsItem = myDrawingsViewModel.myDrawingsItemList[index],
                index = index
            )
        // spacer view for bottom optionMenu
        else
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_96)))
    }
}
