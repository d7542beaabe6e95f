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
        // Any count of zero or more passes, so the emitted page must still index
        // portalContentTabList.
        if (portalViewModel.portalContentTabCount.value >= 0) {
            // Loading more is cleared before the new tab's list is fetched.
            isLoadingMore.value = false

            // The emitted value is a tab index and picks that tab's group tag for the search.
            portalContentViewModel.portalContentSearchEntity.groupTag =
                portalViewModel.portalContentTabList[value]
            portalContentViewModel.getPortalContentList(
                portalContentViewModel.portalContentSearchEntity
            )
        }
    }
}
