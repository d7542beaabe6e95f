/*
 * Returns the body of a constraint layout holding two icons sized from the dp_16 dimension: one
 * submits the search and one empties it. Both share the displayContent state with the other
 * handlers in this package. The submit icon saves and reports that text, the clear icon resets it,
 * and the clear icon's visibility follows it. Each run of the body resets the scope and adds both
 * icons. It then calls onHelpersChanged if the scope's helper hash has changed.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.resources.R

/**
 * Content of the search field's constraint layout: the search icon and the clear icon.
 */
fun SearchFieldConstraintContent(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    searchGoID: ConstrainedLayoutReference,
    margin16: Dp,
    searchClearID: ConstrainedLayoutReference,
    margin8: Dp,
    viewModel: PortalContentViewModel,
    onConfirm: (String) -> Unit,
    displayContent: MutableState<String>
): @Composable () -> Unit {
    return {
        // Read before the reset so it can be compared with the hash after both icons are added.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()
        val (searchGoRef, searchClearRef) = remember { scope.createRefs() }
        // The submit handler is built again on each run instead of being remembered, so it uses
        // the current viewModel and onConfirm.
        Image(
            painter = painterResource(id = R.drawable.ic_search_iconsss),
            contentDescription = null,
            modifier = with(scope) {
                Modifier
                    .height(dimensionResource(id = R.dimen.dp_16))
                    .width(dimensionResource(id = R.dimen.dp_16))
                    .constrainAs(
                        ref = searchGoID,
                        constrainBlock = remember(margin16) {
                            ClearIconConstraints(margin16)
                        }
                    )
            }.clickable(
                onClick = SearchGoClick(viewModel, onConfirm, displayContent)
            ),
            contentScale = ContentScale.FillBounds
        )
        Image(
            painter = painterResource(id = R.drawable.ic_close_search_icon),
            contentDescription = null,
            modifier = with(scope) {
                Modifier
                    .height(dimensionResource(id = R.dimen.dp_16))
                    .width(dimensionResource(id = R.dimen.dp_16))
                    .constrainAs(
                        ref = searchClearID,
                        constrainBlock = remember(searchGoID, margin8) {
                            SearchClearVisibility(searchGoID, margin8, displayContent)
                        }
                    )
            }.clickable(
                onClick = remember { ClearSearchText(displayContent) }
            ),
            contentScale = ContentScale.FillBounds
        )
        // Helpers changed during this pass, so the caller is notified.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged.invoke()
        }
    }
}
