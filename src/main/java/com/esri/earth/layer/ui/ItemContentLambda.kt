/*
 * Lazy-list item content that renders the row at an index as a SubLayerItem.
 */
package com.esri.earth.layer.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.esri.earth.layer.entity.EarthGroupLayerEntity
import com.esri.earth.layer.viewmodel.SubLayerViewModel

class ItemContentLambda(
    private val items: List<Any?>,
    private val viewModel: SubLayerViewModel,
) {
    /**
     * The entry is cast to a layer entity. The visibility callback is remembered per viewModel, so
     * recompositions reuse it until viewModel changes.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) = SubLayerItem(
        viewModel,
        (items[index] as EarthGroupLayerEntity),
        remember(viewModel) { { it: EarthGroupLayerEntity -> viewModel.changeNodeVisible(it) } }
    )
}
