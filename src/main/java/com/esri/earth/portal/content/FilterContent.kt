/*
 * Fills the available space with the portal content filter and writes each value it passes to its
 * trailing lambda into the view model's isFilter state.
 */
package com.esri.earth.portal.content

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.esri.earth.portal.content.entity.PortalContentFilter
import com.esri.earth.portal.viewmodel.PortalContentViewModel

@Composable
internal fun AnimatedVisibilityScope.FilterContent(vm: PortalContentViewModel) {
    PortalContentFilter(Modifier.fillMaxSize(), vm) {
        vm.isFilter.value = it
    }
}
