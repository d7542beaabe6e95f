package com.esri.earth.guid

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.guid.ui.GuideItemData
import kotlinx.coroutines.CoroutineScope

/**
 * Horizontal drag, in px per drag event on the last page, beyond which the guide leaves (left) or
 * goes back a page (right).
 */
private const val SLIDE_DISTANCE = 10

/**
 * Content of the guide's ConstraintLayout: the pager of guide pages, and the page indicator
 * [circleSize] above the bottom.
 */
@Composable
fun ConstraintLayoutScope.guidePageConstraintContent(
    pagerState: PagerState,
    activity: GuidActivity,
    circleSize: Dp,
    guideItemList: List<GuideItemData>,
    intentAction: () -> Unit,
    coroutineScope: CoroutineScope,
) {
    val indicator = createRef()
    val pagerItem = GuidePagerItem(
        guideItemList, activity, intentAction, coroutineScope, pagerState, SLIDE_DISTANCE
    )
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
        with(pagerItem) { invoke(page) }
    }
    activity.GuidCircleIndicators(
        modifier = Modifier.constrainAs(indicator, GuideBottomConstraint(circleSize)),
        pagerState = pagerState,
        markerCount = guideItemList.size
    )
}
