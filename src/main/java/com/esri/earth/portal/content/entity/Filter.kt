/*
 * Renders a filter side panel for portal content and writes the chosen filters back to a
 * PortalContentViewModel. PortalContentFilter draws a dimmed full-screen overlay with a 256dp
 * column pinned to the end edge, and a tap on the overlay reports false through onTouchEvent. Each
 * group from getPortalFilterContent becomes a FilterItemList, which lays its items out as
 * two-per-row chips drawn by FilterItemContent. A chip's highlight comes from
 * viewModel.filterQueryContentFlow. A click toggles one field on viewModel.filterQueryContent and
 * then passes that object to updateFilterQuery.
 */
package com.esri.earth.portal.content.entity

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.StringHelper

@Composable
fun PortalContentFilter(
    modifier: Modifier = Modifier,
    viewModel: PortalContentViewModel,
    onTouchEvent: (Boolean) -> Unit
) {
    // Wrapped in remember so the group list is built once and kept across recompositions instead
    // of being rebuilt on every frame that redraws the panel.
    val filterContentGroupList = remember { getPortalFilterContent() }
    // The whole dimmed area is clickable and reports false, so a tap outside the panel can be used
    // by the caller to close it; TopEnd alignment places the panel against the end edge.
    Box(
        modifier = modifier
            .background(colorResource(id = R.color.title_background_85))
            .fillMaxSize()
            .clickable { onTouchEvent(false) },
        contentAlignment = Alignment.TopEnd,
    ) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .clickable(enabled = false) {}
                .width(dimensionResource(id = R.dimen.dp_256))
                .background(colorResource(id = R.color.main_background))
        ) {
            // A 72dp header strip whose title sits at the bottom-start corner, inset 16dp from the
            // start and 12dp from the bottom.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_72))
                    .background(colorResource(id = R.color.title_background)),
                contentAlignment = Alignment.BottomStart
            ) {

                Text(
                    text = stringResource(id = R.string.filter_content),
                    modifier = Modifier.padding(
                        start = dimensionResource(id = R.dimen.dp_16),
                        bottom = dimensionResource(id = R.dimen.dp_12)
                    ),
                    color = colorResource(id = R.color.content),
                    fontSize = dimensionResource(id = R.dimen.dp_16).value.sp,
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }
            Column(modifier = Modifier.fillMaxWidth()) {
                // Groups are stacked vertically in list order, each with 24dp of top padding from
                // FilterItemList.
                filterContentGroupList.forEach { filterContentGroup ->
                    FilterItemList(
                        modifier = Modifier,
                        viewModel = viewModel,
                        filterContentGroup = filterContentGroup
                    )
                }
            }
        }
    }
}

@Composable
fun FilterItemList(
    modifier: Modifier = Modifier,
    viewModel: PortalContentViewModel,
    filterContentGroup: FilterContentGroup
) {
    val marginSize = dimensionResource(id = R.dimen.dp_16)
    val title = filterContentGroup.title
    val list = filterContentGroup.list
    // stage is the latest emitted filter state; any emission recomposes this group, so chip
    // highlights follow the view model rather than local state.
    val stage by viewModel.filterQueryContentFlow.collectAsState()
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(id = R.dimen.dp_16),
                top = dimensionResource(id = R.dimen.dp_24),
                end = marginSize
            )
    ) {
        val (titleID, listID) = createRefs()
        // A title of 0 marks a group without a heading: a 1dp full-width line is drawn instead,
        // still under titleID, so the FlowRow below anchors the same way in both cases.
        if (title == 0) {
            Spacer(
                Modifier
                    .height(dimensionResource(id = R.dimen.dp_1))
                    .constrainAs(titleID) {
                        width = Dimension.fillToConstraints
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    }
                    .background(colorResource(id = R.color.content_background))
            )
        } else {
            Text(
                modifier = Modifier.constrainAs(titleID) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },
                text = stringResource(id = title),
                color = colorResource(id = R.color.content),
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_demibold
            )
        }
        FlowRow(
            modifier = Modifier.constrainAs(listID) {
                start.linkTo(parent.start)
                // The chips start 16dp below whichever element holds titleID, either the divider
                // line or the heading text.
                top.linkTo(titleID.bottom, margin = marginSize)
            },
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_8)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_8)),
            maxItemsInEachRow = 2
        ) {
            // Clicks write their fields onto this object, while the comparisons that decide
            // toggling read stage.
            val filterQueryContent = viewModel.filterQueryContent
            list.forEachIndexed { index, item ->
                val itemModifier = if (title == R.string.item_type && index == 6) {
                    Modifier
                        .weight(0.3f)
                        .height(dimensionResource(id = R.dimen.dp_40))
                } else if (title == R.string.item_type && index == 7) {
                    Modifier
                        .weight(0.7f)
                        .height(dimensionResource(id = R.dimen.dp_40))
                } else if (title == R.string.item_type && index == 8) {
                    Modifier
                        .fillMaxWidth(0.53f)
                        .height(dimensionResource(id = R.dimen.dp_40))
                } else {
                    Modifier
                        .weight(0.5f)
                        .height(dimensionResource(id = R.dimen.dp_40))
                }
                // A chip is highlighted when its queryContent equals either the current dataType
                // or status, whatever group it is in. Date chips are also highlighted when their
                // dateTag, converted to a string, matches stage.dateTag through
                // StringHelper.equals with the true flag.
                FilterItemContent(
                    modifier = itemModifier,
                    item = item,
                    isSelect =
                    stage.dataType == item.queryContent || stage.status == item.queryContent
                            || (title == R.string.date_modified && StringHelper.equals(
                        stage.dateTag.toString(),
                        item.dateTag.toString(),
                        true
                    ))
                ) {
                    // Each branch is a toggle. If stage.dataType is "map" and the "map" chip is
                    // clicked, dataType becomes "" and the filter is cleared. Clicking any other
                    // chip replaces the value.
                    if (title == R.string.item_type) {
                        if (it.queryContent == stage.dataType) {
                            filterQueryContent.dataType = ""
                        } else {
                            filterQueryContent.dataType = it.queryContent
                        }
                    } else if (title == 0) {
                        if (it.queryContent == stage.dataType) {
                            filterQueryContent.dataType = ""
                        } else {
                            filterQueryContent.dataType = it.queryContent
                        }
                    } else if (title == R.string.status) {
                        if (it.queryContent == stage.status) {
                            filterQueryContent.status = ""
                        } else {
                            filterQueryContent.status = it.queryContent
                        }
                    } else if (title == R.string.date_modified) {
                        // Date chips toggle by dateTag rather than queryContent, and they set or
                        // clear dataModified and dateTag together so the two fields stay paired.
                        if (it.dateTag == stage.dateTag) {
                            filterQueryContent.dataModified = ""
                            filterQueryContent.dateTag = ""
                        } else {
                            filterQueryContent.dataModified = it.queryContent
                            filterQueryContent.dateTag = it.dateTag
                        }
                    }
                    // Runs after every click, including for a group title that matches none of the
                    // branches above; in that case the object is sent unchanged.
                    viewModel.updateFilterQuery(filterQueryContent)
                }
            }
        }
    }
}

/**
 * Draws one 40dp chip whose border, fill, text colour and font weight all switch on isSelect, and
 * passes its own item back through onItemClick when tapped.
 */
@Composable
private fun FilterItemContent(
    modifier: Modifier,
    item: FilterContentItem,
    isSelect: Boolean,
    onItemClick: (FilterContentItem) -> Unit
) {
    // Clipping before clickable keeps the touch ripple inside the 2dp rounded corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
            .clickable {
                onItemClick(item)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Border and background use the same 2dp rounded shape. An unselected chip uses
        // content_background for both, so it shows no visible outline.
        Box(
            modifier = Modifier
                .border(
                    dimensionResource(id = R.dimen.dp_1),
                    colorResource(id = if (isSelect) R.color.content_stroke_selected else R.color.content_background),
                    RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                )
                .height(dimensionResource(id = R.dimen.dp_40))
                .fillMaxWidth()
                .background(
                    colorResource(id = if (isSelect) R.color.content_selected_20 else R.color.content_background),
                    RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                )
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                .padding(dimensionResource(id = R.dimen.dp_4)),
            contentAlignment = Alignment.Center

        ) {
            // The label is limited to one centred line and is ellipsized when it is too long for
            // the chip.
            Text(
                modifier = Modifier.zIndex(if (isSelect) 1f else 0f),
                text = stringResource(id = item.content),
                color = colorResource(id = if (isSelect) R.color.content_stroke_selected else R.color.content),
                fontSize = dimensionResource(id = R.dimen.dp_13).value.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = if (isSelect) EarthComposeTheme.typography.avenir_demibold else EarthComposeTheme.typography.avenir_regular,
            )
        }
    }
}
