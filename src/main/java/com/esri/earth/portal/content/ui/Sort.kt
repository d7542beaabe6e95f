/*
 * Renders a side panel of sort options for portal content and writes the chosen option back to
 * PortalContentViewModel. SortContent picks one of two fixed option lists and marks the option
 * whose query and order equal the latest sortContentFlow value. It lays out one SortItem per
 * option, and each SortItem slides in from a start offset to zero when it enters composition.
 * Tapping an item stores its query and order on viewModel.sortContent, calls updateSortQuery, then
 * calls onItemClick. The outer Box's own click handler only calls onItemClick.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import com.esri.earth.portal.content.entity.GroupTypeTab
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.utils.dpToSp

@Composable
fun SortContent(
    modifier: Modifier = Modifier,
    viewModel: PortalContentViewModel,
    onItemClick: () -> Unit
) {
    // Sign-in state is read through .value during composition, so a change recomposes this panel
    // and can switch which list is shown.
    val isSignIn = viewModel.portalViewModel.isPortalSignIn.value
    // The five-option list is used only when the user is signed in and the search group is
    // MyContent. Every other case, including signed out on MyContent, gets the nine-option list.
    val sorts = if (isSignIn && viewModel.portalContentSearchEntity.groupTag == GroupTypeTab.MyContent){
        getMyContentSortItemList()
    } else{
        getDefaultSortItemList()
    }

    // collectAsState recomposes the rows whenever the view model emits a new sort, so the
    // checkmark follows the current query and order.
    val sortParam = viewModel.sortContentFlow.collectAsState()
    // Running slide-in offset in pixels. Each row adds index*70 to it, so rows composed in order
    // 0,1,2,3 start at 600, 670, 810 and 1020, and later rows start further toward the end edge.
    var time = 600f
    // The Box fills the screen and aligns content TopEnd, so the fixed 256-wide panel sits against
    // the end edge. Its click handler calls onItemClick without changing the sort.
    Box(
        modifier = modifier
            .background(
                colorResource(id = com.esri.resources.R.color.title_background_85)
            )
            .fillMaxSize()
            .clickable(onClick = {
                onItemClick()
            }),
        contentAlignment = Alignment.TopEnd
    ) {

        /**
         * Layout 侧栏主体布局
         */
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .clickable(enabled = false, onClick = {})
                .width(dimensionResource(id = com.esri.resources.R.dimen.dp_256))
                .background(color = colorResource(id = com.esri.resources.R.color.main_background)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {


            // Header bar 72 high, with the title pinned to the bottom-start corner.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = com.esri.resources.R.dimen.dp_72))
                    .background(color = colorResource(id = com.esri.resources.R.color.title_background)),
                contentAlignment = Alignment.BottomStart
            ) {
                // The font size reuses the numeric value of dp_16 as sp.
                Text(
                    text = stringResource(id = com.esri.resources.R.string.sort_content),
                    modifier = Modifier.padding(
                        start = dimensionResource(id = com.esri.resources.R.dimen.dp_16),
                        bottom = dimensionResource(id = com.esri.resources.R.dimen.dp_12)
                    ),
                    color = colorResource(id = com.esri.resources.R.color.content),
                    fontSize = dimensionResource(id = com.esri.resources.R.dimen.dp_16).value.sp,
                    style = EarthComposeTheme.typography.avenir_demibold
                )
            }

        LazyColumn {

            itemsIndexed(sorts) { index, sortItemEntity ->
                time += index * 70
                // A row counts as selected only when both query and order match the flow value,
                // which tells "modified desc" apart from "modified asc".
                SortItem(
                    sortItemEntity = sortItemEntity,
                    isSelect = sortParam.value.query == sortItemEntity.query && sortParam.value.order == sortItemEntity.order,
                    time = time
                ) {
                    // Both fields are set on the shared sortContent object before it is passed to
                    // updateSortQuery, so the update receives the new pair. onItemClick runs only
                    // after the update.
                    viewModel.sortContent.query = it.query
                    viewModel.sortContent.order = it.order
                    viewModel.updateSortQuery(viewModel.sortContent)
                    onItemClick()
                }
            }

        }
        }
    }
}


/**
 * Layout 侧栏item
 */

@Composable
fun SortItem(
    sortItemEntity: SortItemEntity,
    isSelect: Boolean,
    time: Float = 600f,
    onItemClick: (SortItemEntity) -> Unit,
) {

    // remember keeps the first time value it receives, so a later, different time for the same row
    // neither restarts nor shifts the animation.
    val animated = remember { Animatable(time) }
    // Keyed on Unit, so the slide runs once each time the row enters composition. In the lazy list
    // that includes scrolling back to a row that had been disposed.
    LaunchedEffect(Unit) {
        // A damping ratio of 1f is critical damping, so the row settles at 0 without overshoot.
        // Stiffness 50f makes the move slow.
        animated.animateTo(0f, spring(1f, 50f))
    }

    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                onItemClick(sortItemEntity)
            }
            .graphicsLayer(
                translationX = animated.value
            )
    ) {
        val (title, selectIcon) = createRefs()
        val margin16 = dimensionResource(id = com.esri.resources.R.dimen.dp_16)
        Text(
            text = stringResource(id = sortItemEntity.title),
            modifier = Modifier
                .constrainAs(title) {
                    start.linkTo(
                        parent.start,
                        margin = margin16
                    )
                    top.linkTo(
                        parent.top,
                        margin = margin16
                    )
                    end.linkTo(
                        selectIcon.start,
                        margin = margin16
                    )
                    bottom.linkTo(
                        parent.bottom,
                        margin = margin16
                    )
                    // fillToConstraints gives the title the width between the parent start and the
                    // icon, so long labels wrap before reaching the checkmark.
                    width = Dimension.fillToConstraints
                },
            color = colorResource(id = com.esri.resources.R.color.content),
            fontSize = dimensionResource(id = com.esri.resources.R.dimen.dp_14).dpToSp(),
            style = EarthComposeTheme.typography.avenir_regular
        )


        Image(
            painter = painterResource(id = com.esri.resources.R.drawable.ic_selected_icon_nocircle),
            contentDescription = null,
            modifier = Modifier
                .height(margin16)
                .width(margin16)
                .constrainAs(selectIcon) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(
                        parent.end,
                        margin = margin16
                    )
                    // Unlike Gone, Invisible keeps the icon's space, so the title width stays the
                    // same whether or not the row is selected.
                    this.visibility = if (isSelect) Visibility.Visible else Visibility.Invisible
                }
        )


    }
}

@Preview
@Composable
fun previewSort() {
    // Previews the first default option in its selected state, with an empty click handler.
    SortItem(sortItemEntity = getDefaultSortItemList()[0], true) {

    }
}

/**
 * Nine options, and each call builds a new mutable list. Each entry pairs a string resource for
 * its label with a sort field and a direction of "asc" or "desc". Relevance is listed with "asc".
 */
private fun getDefaultSortItemList(): MutableList<SortItemEntity> {
    return mutableListOf(
        SortItemEntity(com.esri.resources.R.string.relevance,
            "relevance",
            "asc"),
        SortItemEntity(com.esri.resources.R.string.date_modified_latest,
            "modified",
            "desc"),
        SortItemEntity(com.esri.resources.R.string.date_modified_oldest,
            "modified",
            "asc"),
        SortItemEntity(com.esri.resources.R.string.title_az,
            "title",
            "asc"),
        SortItemEntity(com.esri.resources.R.string.title_za,
            "title",
            "desc"),
        SortItemEntity(com.esri.resources.R.string.view_count_most,
            "numviews",
            "desc"),
        SortItemEntity(com.esri.resources.R.string.view_count_least,
            "numviews",
            "asc"),
        SortItemEntity(com.esri.resources.R.string.owner_az,
            "owner",
            "asc"),
        SortItemEntity(com.esri.resources.R.string.owner_za,
            "owner",
            "desc")
    )
}

/**
 * Holds the same first five options as the default list, in the same order, leaving out the
 * view-count and owner sorts.
 */
private fun getMyContentSortItemList(): MutableList<SortItemEntity> {
    return mutableListOf(
        SortItemEntity(com.esri.resources.R.string.relevance,
            "relevance",
            "asc"),
        SortItemEntity(com.esri.resources.R.string.date_modified_latest,
            "modified",
            "desc"),
        SortItemEntity(com.esri.resources.R.string.date_modified_oldest,
            "modified",
            "asc"),
        SortItemEntity(com.esri.resources.R.string.title_az,
            "title",
            "asc"),
        SortItemEntity(com.esri.resources.R.string.title_za,
            "title",
            "desc")
    )
}
