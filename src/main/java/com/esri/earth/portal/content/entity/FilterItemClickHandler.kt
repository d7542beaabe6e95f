/*
 * Turns a tap on a filter chip into a toggle on the shared query object. The field that matches
 * the section title is cleared if the tapped value is already staged, otherwise it is set to that
 * value, and the query is then pushed to the view model.
 */
package com.esri.earth.portal.content.entity

import androidx.compose.runtime.State
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.resources.R

internal class FilterItemClickHandler(
    private val title: Int,
    private val filterQueryContent: FilterQueryContent,
    private val viewModel: PortalContentViewModel,
    private val stageDelegate: State<FilterQueryContent>
) : (FilterContentItem) -> Unit {
    override fun invoke(it: FilterContentItem) {
        when (title) {
            R.string.item_type -> {
                if (it.queryContent == stageDelegate.value.dataType) filterQueryContent.dataType =
                    ""
                else filterQueryContent.dataType = it.queryContent
            }

            // A title of 0 is the section drawn with a divider instead of a header, handled like
            // item type.
            0 -> {
                if (it.queryContent == stageDelegate.value.dataType) filterQueryContent.dataType =
                    ""
                else filterQueryContent.dataType = it.queryContent
            }

            R.string.status -> {
                if (it.queryContent == stageDelegate.value.status) filterQueryContent.status =
                    ""
                else filterQueryContent.status = it.queryContent
            }

            R.string.date_modified -> {
                // Date selection is matched by dateTag, and the stored date value and its tag are
                // cleared or set together.
                if (it.dateTag == stageDelegate.value.dateTag) {
                    filterQueryContent.dataModified = ""
                    filterQueryContent.dateTag = ""
                } else {
                    filterQueryContent.dataModified = it.queryContent
                    filterQueryContent.dateTag = it.dateTag
                }
            }
        }
        // Runs for every title, including ones no branch matched, which pushes the query
        // unchanged.
        viewModel.updateFilterQuery(filterQueryContent)
    }
}
