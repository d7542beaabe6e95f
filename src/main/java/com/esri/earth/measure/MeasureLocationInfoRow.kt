/*
 * Renders one lazy-list row for the item at the given index. It passes the item's title, value,
 * click flag and handler to a full-width item of fixed resource height.
 */
package com.esri.earth.measure

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.esri.earth.measure.entity.MeasureInfoBean
import com.esri.resources.R

/**
 * 位置测量信息菜单项
 */
internal class MeasureLocationInfoRow(
    private val items: List<MeasureInfoBean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, since an out-of-range index throws; the scope argument
        // is not read.
        val item = items[index]
        MeasureLocationInfoItem(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_36)),
            itemTitle = item.itemTitle,
            itemValue = item.itemValue,
            clickable = item.clickable,
            onItemClick = item.onItemClick
        )
    }
}
