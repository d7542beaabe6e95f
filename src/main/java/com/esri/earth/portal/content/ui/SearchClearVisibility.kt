/*
 * Builds the clear icon's constraints: vertically centred in the parent, placed before the go
 * reference with a margin, and shown only while the text is non-empty.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Visibility

internal fun SearchClearVisibility(
    searchGoId: ConstrainedLayoutReference,
    margin8: Dp,
    displayContent: MutableState<String>
): ConstrainScope.() -> Unit {
    return {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        end.linkTo(searchGoId.start, margin = margin8)
        // Gone, not Invisible, so an empty field also gives up the icon's space in the layout.
        visibility = if (displayContent.value.isNotEmpty()) Visibility.Visible else Visibility.Gone
    }
}
