/*
 * On each emitted tab index, clears the loading-more flag, sets the search entity's group tag to
 * that tab's entry and requests the content list again.
 */
package com.esri.earth.portal.content

import androidx.compose.runtime.MutableState
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.earth.portal.viewmodel.PortalViewModel
import kotlinx.coroutines.flow.FlowCollector

class MainContentTabCollector<T>(
    private val portalViewModel: PortalViewModel,
    private val portalContentViewModel: PortalContentViewModel,
    private val isLoadingMore: MutableState<Boolean>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Emissions do nothing while the tab count is zero or below.
        if (portalViewModel.portalContentTabCount.value > 0) {
            isLoadingMore.value = false
            portalContentViewModel.portalContentSearchEntity.groupTag =
                portalViewModel.portalContentTabList[value]
            // The same search entity object, changed in place above, is passed back to the view
            // model.
            portalContentViewModel.getPortalContentList(portalContentViewModel.portalContentSearchEntity)
        }
    }
}
