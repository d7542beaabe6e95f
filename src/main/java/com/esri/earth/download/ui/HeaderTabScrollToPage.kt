/*
 * Jumps the pager to a tab's page without animation, so it must run in a coroutine.
 */
package com.esri.earth.download.ui

import androidx.compose.foundation.pager.PagerState

suspend fun headerTabScrollToPage(pagerState: PagerState, index: Int) {
    pagerState.scrollToPage(index)
}
