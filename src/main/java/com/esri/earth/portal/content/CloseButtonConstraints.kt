/*
 * Anchors a composable to the parent's top and to the start of the referenced element, each offset
 * by the given margin, and shows it only while the scroller isn't closed and the portal sign-in
 * flag is true.
 */
package com.esri.earth.portal.content

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Visibility

import com.esri.earth.portal.viewmodel.PortalViewModel

internal class CloseButtonConstraints(
    private val margin16: Dp,
    private val closeID: ConstrainedLayoutReference,
    private val scrollerStage: MutableState<ScrollerStage>,
    private val portalViewModel: PortalViewModel
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, margin16)
        constrainAs.end.linkTo(closeID.start, margin16)
        // A false or null sign-in flag hides it; only an exact true shows it.
        constrainAs.visibility =
            if (scrollerStage.value != ScrollerStage.CLOSE && portalViewModel.isPortalSignIn.value == true) {
                Visibility.Visible
            } else {
                Visibility.Gone
            }
    }
}
