/*
 * Marks the item checked, which swaps its icon to the selected drawable, then runs the supplied
 * click callback.
 */
package com.esri.earth.scene.ui

import androidx.compose.runtime.MutableState

internal class ItemSceneContainerClickAction(
    private val checked: MutableState<Boolean>,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        checked.value = true
        onClick()
    }
}
