/*
 * Renders one row of a lazy list. It looks up the entity at the given index, builds a remembered
 * click handler for it and draws the item, then draws a divider below every row except the last.
 */
package com.esri.earth.portal.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.esri.resources.R

class EnterpriseEntranceItemsContent(
    private val items: Array<EnterpriseEntranceEntity>,
    private val onItemClick: (EnterpriseEntranceEntity) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Keyed on both the callback and the item, so the same handler object is reused across
        // recompositions until either of them changes.
        val onClick = remember(onItemClick, item) { EnterpriseEntranceItemClick(onItemClick, item) }
        EnterpriseEntranceItem(item, onClick)
        // The last index comes from the count of all entity values. With 3 values, rows 0 and 1
        // get a divider and row 2 does not.
        if (index != EnterpriseEntranceEntity.values().size - 1) {
            Divider(thickness = dimensionResource(id = R.dimen.dp_1), color = colorResource(id = R.color.common_gray_42))
        }
    }
}
