/*
 * Constraint block that links only the top of a composable to editID's bottom edge, using
 * margin168 converted from Float to dp; start, end and size are not set here.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowEdit(
    private val editID: ConstrainedLayoutReference,
    private val margin168: Float
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(
                editID.bottom,
                margin168.dp
            )
        }
    }
}
