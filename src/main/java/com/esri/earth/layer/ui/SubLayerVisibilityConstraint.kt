/*
 * Pins an element to the parent's top-end corner and shows it only while the current sub-layer
 * group has entries.
 */
package com.esri.earth.layer.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

import com.esri.earth.layer.viewmodel.TOCLayerViewModel

class SubLayerVisibilityConstraint(
    private val vm: TOCLayerViewModel,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            // A null group and a group with an empty subList both give Gone.
            visibility = if (vm.currentSubLayerGroup?.subList.isNullOrEmpty()) {
                Visibility.Gone
            } else {
                Visibility.Visible
            }
        }
    }
}
