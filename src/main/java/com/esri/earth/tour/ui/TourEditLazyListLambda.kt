/*
 * Provides the content block for a lazy list. It forwards the captured view model, spacing,
 * paddings, reorder and drag state, index states, move callback and context, together with the
 * receiving LazyListScope, to populateLazyList.
 */
package com.esri.earth.tour.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.esri.earth.tour.drag.ReorderableLazyListState
import com.esri.earth.tour.viewmodel.MyToursViewModel

class TourEditLazyListLambda(
    private val viewModel: MyToursViewModel,
    private val spacing: Float,
    private val reorderState: ReorderableLazyListState,
    private val dragState: MutableState<Int?>,
    private val topPadding: Float,
    private val bottomPadding: Float,
    private val startState: MutableState<Int>,
    private val endState: MutableState<Int>,
    private val indexState: MutableState<Int>,
    private val onMove: (Int) -> Unit,
    private val context: Context
) : Function1<LazyListScope, Unit> {
    override operator fun invoke(lazyListScope: LazyListScope) {
        // All list content comes from populateLazyList, and arguments pass in constructor order
        // with the scope last. This class only holds the captured values, so it can be passed
        // wherever a LazyListScope block is expected.
        return populateLazyList(
            viewModel, spacing, reorderState, dragState,
            topPadding, bottomPadding, startState,
            endState, indexState, onMove, context, lazyListScope
        )
    }
}
