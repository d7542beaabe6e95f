/*
 * Collects page indexes from a flow. For a page within the tab count, it clears the loading-more
 * flag, tags the shared search entity with that page's tab, and reloads the content list for it.
 */
package com.esri.earth.portal.content

import androidx.compose.runtime.MutableState
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.earth.portal.viewmodel.PortalViewModel
import kotlinx.coroutines.flow.FlowCollector

class MainContentFlowCollector<T>(
    private val portalViewModel: PortalViewModel,
    private val portalContentViewModel: PortalContentViewModel,
    private val isLoadingMore: MutableState<Boolean>
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // Only a count above the emitted page passes, so the emitted page can index
        // portalContentTabList.
        if (portalViewModel.portalContentTabCount.value > value) {
            isLoadingMore.value = false

            // The tag is set on the shared search entity first because getPortalContentList then
            // receives that same entity.
            portalContentViewModel.portalContentSearchEntity.groupTag =
                portalViewModel.portalContentTabList[value]
            portalContentViewModel.getPortalContentList(
                portalContentViewModel.portalContentSearchEntity
            )
        }
    }
}
