/*
 * Composable content for an animated-visibility slot that shows the sort screen at full size,
 * passing the shared view model as state and inside a SortContentCallback.
 */
package com.esri.earth.portal.content

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.esri.earth.portal.content.ui.SortContent
import com.esri.earth.portal.viewmodel.PortalContentViewModel

private class PortalContentSortLambda(private val vm: PortalContentViewModel) {
    @Composable
    operator fun invoke(context: AnimatedVisibilityScope) {
        // The scope argument is not used; only the view model reaches SortContent.
        SortContent(modifier = Modifier.fillMaxSize(), vm, SortContentCallback(vm))
    }
}
