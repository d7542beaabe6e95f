/*
 * Renders one pager page: an optional Living Atlas tag row above a lazy list of portal content.
 * Picking a tag writes it into the view model's shared search entity, then refreshes the query and
 * the content list. The list shows placeholder rows while loading, the portal items with selection
 * and click handling, or a single empty-state row. When the last item is composed, it asks the
 * view model for more data and shows a footer whose text depends on isLoadingMore.
 */
package com.esri.earth.portal.content

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.esri.earth.download.DownloadViewModel
import com.esri.earth.portal.content.entity.GroupTypeTab
import com.esri.earth.portal.content.entity.LivingAtlasTag
import com.esri.earth.portal.content.entity.PortalContentSearchEntity
import com.esri.earth.portal.content.ui.ContentLivingAtlasTag
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.earth.portal.viewmodel.PortalViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Loading state is read from vm, while items, tags and paging go through portalContentViewModel,
 * even though both have the same type.
 */
@Composable
internal fun PagerScope.MainContentPage(
    page: Int,
    portalViewModel: PortalViewModel,
    scrollerStage: MutableState<ScrollerStage>,
    searchStage: State<PortalContentSearchEntity>,
    portalContentViewModel: PortalContentViewModel,
    listState: LazyListState,
    vm: PortalContentViewModel,
    list: Array<Int?>,
    downloadViewModel: DownloadViewModel,
    context: Context,
    coroutineScope: CoroutineScope,
    selectIndex: MutableState<Int>,
    isLoadingMore: MutableState<Boolean>,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // The size check guards the lookup below, because page indexes portalContentTabList
        // directly and must be smaller than its size.
        if (portalViewModel.portalContentTabList.size > 0) {
            // The tag row appears only while the scroller is CLOSE and this page's tab is
            // LivingAtlas.
            if (scrollerStage.value == ScrollerStage.CLOSE && portalViewModel.portalContentTabList[page] == GroupTypeTab.LivingAtlas) {
                ContentLivingAtlasTag(
                    searchStage.value.livingAtlasTag, remember<(LivingAtlasTag) -> Unit>(portalContentViewModel) {
                        { tag ->
                            portalContentViewModel.portalContentSearchEntity.livingAtlasTag = tag
                            // The tag is stored in the shared search entity first, so updateQuery
                            // and getPortalContentList both see the new tag.
                            portalContentViewModel.updateQuery(portalContentViewModel.portalContentSearchEntity)
                            portalContentViewModel.getPortalContentList(portalContentViewModel.portalContentSearchEntity)
                        }
                    }
                )
            }
        }
        // The content lambda is rebuilt only when one of the listed keys changes. selectIndex and
        // isLoadingMore are not keys, so it keeps the state objects it captured when it was
        // created.
        LazyColumn(
            modifier = Modifier.fillMaxSize(), state = listState, content = remember<LazyListScope.() -> Unit>(
                vm,
                list,
                portalContentViewModel,
                downloadViewModel,
                context,
                coroutineScope,
                listState,
                scrollerStage
            ) {
                {
                    // Loading takes priority, so placeholders show even if items from an earlier
                    // load are still in portalItemList.
                    if (vm.isLoadingHolder.value) {
                        // Placeholder rows while the portal content is loading
                        val placeholderList = list.toList()
                        // Only the number of entries in list matters here, since each entry
                        // produces one placeholder row and its value is ignored.
                        items(placeholderList) {
                            PortalContentItemHolder()
                        }
                    } else if (portalContentViewModel.portalItemList.size > 0) {
                        val portalItems = portalContentViewModel.portalItemList
                        itemsIndexed(portalItems) { index, item ->
                            val end = portalContentViewModel.portalItemList.lastIndex
                            // indexOf gives the first equal item's position. It therefore matches
                            // end only when no earlier element equals the last one.
                            val lastIndex = portalContentViewModel.portalItemList.indexOf(item)
                            // Only the row whose index equals selectIndex is highlighted.
                            val isSelected = selectIndex.value == index
                            PortalItemContent(item, isSelected, remember<() -> Unit>(
                                item,
                                downloadViewModel,
                                context,
                                portalContentViewModel,
                                vm,
                                index,
                                coroutineScope,
                                listState,
                                scrollerStage
                            ) {
                                {
                                    // MainContentItemClick returns a function, and the trailing
                                    // call runs it right away on click.
                                    MainContentItemClick(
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
                                    )()
                                }
                            })
                            // Request the next page once the last item is shown
                            if (lastIndex == end) {
                                // loadMore runs each time the last item is composed. Its
                                // remembered callback sets isLoadingMore to true.
                                portalContentViewModel.loadMore(remember {
                                    {
                                        isLoadingMore.value = true
                                    }
                                })
                                // The footer shows LoadingMoreData while isLoadingMore is false
                                // and switches to noMoreData once the callback has set it to true.
                                if (!isLoadingMore.value) {
                                    LoadingMoreData()
                                } else {
                                    noMoreData()
                                }
                            }
                        }
                    } else {
                        // When nothing is loading and there are no items, the list holds just this
                        // one empty-state row.
                        item {
                            noMoreData()
                        }
                    }
                }
            }
        )
    }
}
