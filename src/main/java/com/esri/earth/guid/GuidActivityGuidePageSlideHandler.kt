/*
 * Acts on a float offset: a value beyond slideDistance in the negative direction runs
 * intentAction, and one beyond it in the positive direction animates the pager to the
 * second-to-last page.
 */
package com.esri.earth.guid

import androidx.compose.foundation.pager.PagerState
import com.esri.earth.guid.ui.GuideItemData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GuidActivityGuidePageSlideHandler(
    private val slideDistance: Int,
    private val intentAction: () -> Unit,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val guideItemList: List<GuideItemData>
) : (Float) -> Unit {
    override fun invoke(f: Float) {
        // With slideDistance 100, an offset of -150 calls intentAction, 150 launches the scroll in
        // the given scope, and any value from -100 to 100 does nothing.
        if (f < -slideDistance) {
            intentAction()
        } else if (f > slideDistance) {
            scope.launch {
                pagerState.animateScrollToPage(guideItemList.lastIndex - 1)
            }
        }
    }

}
