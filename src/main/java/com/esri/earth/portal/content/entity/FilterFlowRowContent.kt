/*
 * Emits one filter chip per list entry inside a FlowRow, choosing each chip's width modifier and
 * selected state and wiring its click to a handler that edits the filter query. Selection is read
 * from the staged query in stageDelegate, while clicks write to the query object held by the view
 * model, which the handler then pushes back through the view model.
 */
package com.esri.earth.portal.content.entity

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.StringHelper

// Content of the FlowRow in FilterItemList
@OptIn(ExperimentalLayoutApi::class)
internal class FilterFlowRowContent(
    private val viewModel: PortalContentViewModel,
    private val list: List<FilterContentItem>,
    private val title: Int,
    private val stageDelegate: State<FilterQueryContent>
) {

    @Composable
    operator fun invoke(flowRowScope: FlowRowScope) {
        val query = viewModel.filterQueryContent
        for ((index, item) in list.withIndex()) {
            val modifier = with(flowRowScope) {
                when {
                    // For the item type section, with the parent's two-per-row limit, positions 6
                    // and 7 share a row split 30/70 by weight, and position 8 takes a fixed 53
                    // percent of the row width instead of a weight.
                    title == R.string.item_type && index == 6 -> {
                        Modifier
                            .weight(0.3f, true)
                            .height(dimensionResource(id = R.dimen.dp_40))
                    }

                    title == R.string.item_type && index == 7 -> {
                        Modifier
                            .weight(0.7f, true)
                            .height(dimensionResource(id = R.dimen.dp_40))
                    }

                    title == R.string.item_type && index == 8 -> {
                        Modifier
                            .fillMaxWidth(0.53f)
                            .height(dimensionResource(id = R.dimen.dp_40))
                    }

                    else -> {
                        // Every other chip takes an equal half weight, so two chips split a row
                        // evenly.
                        Modifier
                            .weight(0.5f, true)
                            .height(dimensionResource(id = R.dimen.dp_40))
                    }
                }
            }
            // Kotlin binds && tighter than ||, so the date tag comparison applies only to the
            // date-modified section, while a data type or status match selects a chip in any
            // section.
            val isSelected =
                stageDelegate.value.dataType == item.queryContent
                        || stageDelegate.value.status == item.queryContent
                        || title == R.string.date_modified
                        && StringHelper.equals(
                    stageDelegate.value.dateTag.toString(),
                    item.dateTag.toString(),
                    true
                )
            // The handler does not depend on the item, so it is rebuilt only when the title,
            // staged state, query or view model changes.
            val onItemClick = remember(
                title, stageDelegate, query, viewModel
            ) { FilterItemClickHandler(title, query, viewModel, stageDelegate) }
            FilterItemContent(modifier, item, isSelected, onItemClick)
        }
    }
}
