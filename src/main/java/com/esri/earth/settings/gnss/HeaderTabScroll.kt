/*
 * Jumps the pager directly to the stored page index, without animation, whenever this suspend
 * block runs.
 */
package com.esri.earth.settings.gnss

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class HeaderTabScroll(
    private val pagerState: PagerState,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        coroutineScope: CoroutineScope,
    ) {
        pagerState.scrollToPage(index)
    }
}
