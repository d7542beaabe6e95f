/*
 * Scrolls the pager to a fixed page, then passes that same page index to the view model, all in
 * one coroutine on the given scope.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.pager.PagerState

import com.esri.earth.drawing.DrawingsViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PointStyleMenuStyleSetting(
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
    private val index: Int,
    private val viewModel: DrawingsViewModel,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            pagerState.animateScrollToPage(index)
            // This runs only after the animated scroll returns.
            viewModel.styleSetting(index)
        }
    }

}
