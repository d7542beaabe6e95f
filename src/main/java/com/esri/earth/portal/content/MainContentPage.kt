/*
 * Renders one page of the portal content pager: an optional Living Atlas tag row above a lazy list
 * that shows placeholder rows while loading, the portal items once any exist, or a single
 * empty-state item. The class is a composable function object taking the pager scope and page
 * index, so an instance can be handed to a pager as its page content. Scroll stage, selection,
 * list state and the load-more flag are MutableState values passed in by the caller and shared
 * with the click and load-more callbacks.
 */
package com.esri.earth.portal.content

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.sytenix.mapping.PortalItem
import com.esri.earth.download.DownloadViewModel
import com.esri.earth.portal.content.entity.GroupTypeTab
import com.esri.earth.portal.content.entity.PortalContentSearchEntity
import com.esri.earth.portal.content.ui.ContentLivingAtlasTag
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.earth.portal.viewmodel.PortalViewModel
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalFoundationApi::class)
private class MainContentPage(
    private val portalViewModel: PortalViewModel,
    private val scrollerStage: MutableState<ScrollerStage>,
    private val searchStage: State<PortalContentSearchEntity>,
    private val listState: LazyListState,
    private val portalContentViewModel: PortalContentViewModel,
    private val vm: PortalContentViewModel,
    private val list: Array<Int>,
    private val selectIndex: MutableState<Int>,
    private val downloadViewModel: DownloadViewModel,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val isLoadingMore: MutableState<Boolean>
) : @Composable (PagerScope, Int) -> Unit {

    /**
     * The page index is used only for the tab-type check; the list below reads the same view-model
     * lists on every page.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(pagerScope: PagerScope, page: Int) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // 只有当前页是LivingAtlas时，才显示ContentLivingAtlasTag
            if (portalViewModel.portalContentTabList.size > 0 && scrollerStage.value == ScrollerStage.CLOSE &&
                portalViewModel.portalContentTabList[page] == GroupTypeTab.LivingAtlas
            ) {
                // The size check runs first in the condition, so an empty tab list is never
                // indexed; the click handler is built from portalContentViewModel on each
                // composition.
                ContentLivingAtlasTag(
                    searchStage.value.livingAtlasTag,
                    mainContentTagClick(portalContentViewModel)
                )
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState
            ) {
                // Loading wins over data: while vm.isLoadingHolder is true, placeholder rows show
                // even if portalItemList already has items.
                if (vm.isLoadingHolder.value) {
                    // One placeholder row per element of list, so an array of 5 ints gives 5 rows.
                    val mockList = list.toList()
                    items(
                        count = mockList.size,
                        key = null,
                        contentType = { null },
                        itemContent = mainContentEmptyItem(mockList)
                    )
                } else if (portalContentViewModel.portalItemList.size > 0) {
                    val portalItemList = portalContentViewModel.portalItemList
                    // With a null key, rows are keyed by position, so remembered state inside a
                    // row stays with the index, not with the item.
                    items(
                        count = portalItemList.size,
                        key = null,
                        contentType = { null },
                        itemContent = { index ->
                            val item: PortalItem = portalItemList[index]
                            val lastIndex = portalContentViewModel.portalItemList.lastIndex
                            val indexOf = portalContentViewModel.portalItemList.indexOf(item)
                            PortalItemContent(
                                item,
                                selectIndex.value == index,
                                portalItemClick(
                                    item,
                                    downloadViewModel,
                                    context,
                                    portalContentViewModel,
                                    vm,
                                    index,
                                    coroutineScope,
                                    scrollerStage,
                                    selectIndex,
                                    listState
                                )
                            )
                            if (indexOf == lastIndex) {
                                // Load-more is requested when the last row composes; indexOf
                                // returns the first equal item, so with 20 items this fires at
                                // index 19 only if that item does not also appear earlier.
                                portalContentViewModel.loadMore(
                                    remember {
                                        // remember keeps one callback instance for this row across
                                        // recompositions.
                                        portalLoadMoreCallback(
                                            isLoadingMore
                                        )
                                    }
                                )
                                // Footer under the last row: LoadingMoreData while isLoadingMore
                                // is false, noMoreData once it is true.
                                if (!isLoadingMore.value) {
                                    LoadingMoreData()
                                } else {
                                    noMoreData()
                                }
                            }
                        }
                    )
                } else {
                    // Reached when not loading and portalItemList is empty.
                    item(content = emptyPortalContentLambda())
                }
            }
        }
    }
}
