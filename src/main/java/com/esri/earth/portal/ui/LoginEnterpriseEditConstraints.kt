/*
 * Links the constrained element's top to the bottom of editId with the margin168 spacing. It sets
 * no horizontal or size constraints, so other code must supply them.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** 位于 PortalURL 输入框下方的元素约束。 */
internal class LoginEnterpriseEditConstraints(
    private val editId: ConstrainedLayoutReference,
    private val margin168: Dp
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(
            editId.bottom, margin = margin168
        )
    }

}
