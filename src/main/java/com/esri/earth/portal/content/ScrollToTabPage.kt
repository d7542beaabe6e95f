/*
 * Jumps the pager without animation to the tab's first position in list; must be called from a
 * coroutine.
 */
package com.esri.earth.portal.content

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import com.esri.earth.portal.content.entity.GroupTypeTab

@OptIn(ExperimentalFoundationApi::class)
private suspend fun scrollToTabPage(pagerState: PagerState, list: List<GroupTypeTab>, tab: GroupTypeTab) {
    pagerState.scrollToPage(list.indexOf(tab))
}
