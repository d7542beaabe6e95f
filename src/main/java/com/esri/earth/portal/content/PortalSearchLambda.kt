/*
 * Composable content for an animated-visibility slot that shows the search page at full size;
 * SearchQueryLambda handles submitted queries and SearchCloseLambda handles closing.
 */
package com.esri.earth.portal.content

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.esri.earth.portal.content.ui.SearchContentPage
import com.esri.earth.portal.viewmodel.PortalContentViewModel

private class PortalSearchLambda(private val vm: PortalContentViewModel) {
    @Composable
    operator fun invoke(context: AnimatedVisibilityScope) {
        // The scope argument is not used here.
        SearchContentPage(
            mModifier = Modifier.fillMaxSize(),
            vm,
            SearchQueryLambda(vm),
            SearchCloseLambda(vm)
        )
    }
}
