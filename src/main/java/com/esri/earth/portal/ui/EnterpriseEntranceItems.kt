/*
 * Fills a lazy list with one clickable row per enum entry, in declaration order, with a divider
 * between neighbouring rows.
 */
package com.esri.earth.portal.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.esri.resources.R

internal class EnterpriseEntranceItems(
    private val onItemClick: (EnterpriseEntranceEntity) -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        scope.apply {
            // values() returns the entries in declaration order, and its size sets the row count.
            val items = EnterpriseEntranceEntity.values()
            // Each row's click lambda is remembered per callback and entry, so recomposition
            // reuses it until either one changes.
            items(
                count = items.size,
                itemContent = { index ->
                    val item = items[index]
                    val onClick: () -> Unit = remember(onItemClick, item) {
                        { onItemClick(item) }
                    }
                    EnterpriseEntranceItem(item, onClick)
                    // No divider after the last entry
                    if (index != EnterpriseEntranceEntity.values().size - 1) {
                        // With three entries, indices 0 and 1 get a divider and index 2 does not.
                        Divider(
                            thickness = dimensionResource(R.dimen.dp_1),
                            color = colorResource(id = R.color.common_gray_42)
                        )
                    }
                }
            )
        }
    }
}
