package com.esri.earth.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * A [ConstrainScope] lambda placing an element between the parent's start and the start of [licenseId]
 */
class LicenseConstraints(private val licenseId: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * Width fills the gap from parent start to the start of licenseId. That works only because
     * both start and end are linked. Linking top and bottom to the parent centres it vertically.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {

            // Fills the space left of the license reference
            // 1. Fill the width to constraints
            width = Dimension.fillToConstraints

            // 2. Constrain to parent start
            start.linkTo(parent.start)

            // 3. Constrain to parent top
            top.linkTo(parent.top)

            // 4. Constrain to license start
            end.linkTo(licenseId.start)

            // 5. Constrain to parent bottom
            bottom.linkTo(parent.bottom)
        }
    }
}
