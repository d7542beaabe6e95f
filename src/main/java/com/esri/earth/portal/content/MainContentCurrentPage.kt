/*
 * Returns the pager's current page each time it is invoked, read from the shared PagerState.
 */
package com.esri.earth.portal.content

import androidx.compose.foundation.pager.PagerState

class MainContentCurrentPage(
    private val pagerState: PagerState
) : Function0<Int> {

    override fun invoke(): Int = pagerState.currentPage
}
