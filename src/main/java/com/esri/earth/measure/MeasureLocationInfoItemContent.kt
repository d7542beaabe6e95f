/*
 * Renders one measure-info row per lazy list index, passing each bean's title, value, clickable
 * flag and click handler to a full-width row of fixed height.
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

class MeasureLocationInfoItemContent(private val items: List<MeasureInfoBean>) : @Composable
(LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list and must lie within items, or the lookup throws.
        val infoBean = items[index]
        MeasureLocationInfoItem(
            Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_36)),
            infoBean.itemTitle,
            infoBean.itemValue,
            infoBean.clickable,
            infoBean.onItemClick
        )
    }

}
