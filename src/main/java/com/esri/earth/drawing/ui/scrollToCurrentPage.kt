/*
 * Suspends until the pager jumps to the given page, without animation.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToCurrentPage(pagerState:PagerState, currentPage:Int){
    pagerState.scrollToPage(currentPage)
}
