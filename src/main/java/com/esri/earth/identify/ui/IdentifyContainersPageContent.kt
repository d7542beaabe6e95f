/*
 * Composes one pager page of identify results. Each time it runs, it copies the pager's current
 * page into the shared index, clears all highlights and then highlights the feature at that index.
 * It then shows this page's result in a fixed-size card with a carousel transition. Nothing is
 * drawn when the result list is empty.
 */
package com.esri.earth.identify.ui

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.esri.earth.identify.entity.PopAllLayerEntity
import com.esri.earth.identify.viewmodel.IdentifyViewModel
import com.esri.resources.R
import com.esri.toolkit.utils.extend.carouselTransition

class IdentifyContainersPageContent(
    private val pagerState: PagerState,
    private val vm: IdentifyViewModel,
    private val currentIndex: MutableState<Int>
) {
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {

        // This reads pagerState.currentPage, not page, so every composed page writes the same
        // index.
        currentIndex.value = pagerState.currentPage
        if (vm.identifyResultList.size > 0) {
            // The page must be a valid index into the list, and the entry must be a
            // PopAllLayerEntity, or this line throws.
            val identifier: PopAllLayerEntity = (vm.identifyResultList[page] as PopAllLayerEntity)
            // Clearing first means only the current index stays highlighted.
            vm.cleanAllHighlight()
            vm.selectHighlightFeature(currentIndex.value)
            IdentifyItemContainer(
                Modifier
                    .width(dimensionResource(R.dimen.dp_312))
                    .height(dimensionResource(R.dimen.dp_160))
                    .carouselTransition(page, pagerState),
                identifier
            )
        }
    }
}
