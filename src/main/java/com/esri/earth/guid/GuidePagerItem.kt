/*
 * Chooses each pager page's content by index, calling composables defined on the activity. The
 * last entry of guideItemList is drawn with drag handling, and every other page is drawn through
 * GuidePageContent together with its index and the shared pager state.
 */
package com.esri.earth.guid

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.esri.earth.guid.ui.GuideItemData
import kotlinx.coroutines.CoroutineScope

/**
 * Pager item content.
 * Calls into the activity to create each page; the last page also handles dragging.
 */
internal class GuidePagerItem(
    private val guideItemList: List<GuideItemData>,
    private val activity: GuidActivity,
    private val intentAction: () -> Unit,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val slideDistance: Int,
) {

    @Composable
    operator fun PagerScope.invoke(page: Int) {
        if (page == guideItemList.lastIndex) {
            with(activity) {
                GuidePageContentWithDrag(
                    guideItemData = guideItemList[page],
                    dragEventListener = remember(intentAction, scope, pagerState, guideItemList) {
                        GuidActivityGuidePageSlideHandler(
                            slideDistance = slideDistance,
                            intentAction = intentAction,
                            scope = scope,
                            pagerState = pagerState,
                            guideItemList = guideItemList
                        )
                    },
                    pagerState = pagerState
                )
            }
        } else {
            with(activity) {
                GuidePageContent(
                    guideItemData = guideItemList[page],
                    index = page,
                    pagerState = pagerState
                )
            }
        }
    }
}
