/*
 * Fills a LazyColumn with one MyDrawingsItem per entry of the view model's item list, passing each
 * entry with its index.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.lazy.LazyListScope
import com.esri.earth.main.viewmodel.MyDrawingsViewModel

internal class LazyColumnItemsBuilder(
    private val model: MyDrawingsViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Count is the list size when this runs; entries are read by index at composition.
        lazyColumn.items(
            count = model.myDrawingsItemList.size,
            itemContent = { index ->
                MyDrawingsItem(
                    model.myDrawingsItemList[index],
                    index
                )
            }
        )
    }
}
