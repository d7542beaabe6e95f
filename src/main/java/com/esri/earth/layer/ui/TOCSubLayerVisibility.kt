/*
 * Pins the element to the parent's top end corner and hides it unless the view model's current
 * sub-layer group has entries.
 */
package com.esri.earth.layer.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import com.esri.earth.layer.viewmodel.TOCLayerViewModel

internal class TOCSubLayerVisibility(private val vm: TOCLayerViewModel) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            // Only shown when the current group has sub-layers
            visibility = if (vm.currentSubLayerGroup?.subList.isNullOrEmpty()) {
                Visibility.Gone
            } else {
                Visibility.Visible
            }
        }
    }
}
