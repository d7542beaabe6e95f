/*
 * Constraint block for a sign-in element. It sits margin16 below the parent's top and ends
 * margin16 before the start of closeID. Its visibility is worked out from the current scroller
 * stage and sign-in state each time the block runs.
 */
package com.esri.earth.portal.content

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Visibility
import androidx.compose.ui.unit.Dp
import com.esri.earth.portal.viewmodel.PortalViewModel
import kotlin.jvm.internal.Ref

class PortalContentPagerSignInConstraint(
    private val margin16: Dp,
    private val closeID: ConstrainedLayoutReference,
    private val scrollerStage: Ref.ObjectRef<MutableState<ScrollerStage>>,
    private val portalViewModel: PortalViewModel
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            top.linkTo(parent.top, margin = margin16)
            end.linkTo(closeID.start, margin = margin16)
            // Stage comes first. With stage CLOSE the element is Gone even when signed in. With
            // any other stage it is Visible only when isPortalSignIn is true, and Gone otherwise.
            visibility = when {
                scrollerStage.element.value == ScrollerStage.CLOSE -> Visibility.Gone
                portalViewModel.isPortalSignIn.value -> Visibility.Visible
                else -> Visibility.Gone
            }
        }
    }
}
