/*
 * Constrains an element to span the parent horizontally and sit below one of two references. It
 * reads routeLocation when the constraints are applied to choose which reference.
 */
package com.esri.earth.tracks

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import com.esri.toolkit.utils.StringHelper

class NameLocationConstraints(private val routeLocation: MutableState<String?>,
                              private val location: ConstrainedLayoutReference,
                              private val nameText: ConstrainedLayoutReference): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            // A non-empty routeLocation links the top to location.bottom. Null or an empty string
            // links it to nameText.bottom instead.
            top.linkTo(when(StringHelper.isNotNullOrEmpty(routeLocation.value)) {
                true -> location.bottom
                else -> nameText.bottom
            })
            end.linkTo(parent.end)
        }
    }
}
