package com.esri.earth.legend

import androidx.compose.runtime.MutableState

/**
 * Action that toggles the visibility of the legend list.
 *
 * @param listVisible a mutable [Boolean] that indicates if the legend list is visible
 */
private class ToggleListVisibility(private val listVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // This reads and then negates the state, so two calls restore the original visibility.
        listVisible.value = !listVisible.value
    }
}
