package com.esri.earth.legend

import androidx.compose.runtime.MutableState

/**
 * Define the legend list visibility toggle action.
 */
internal class LegendGroupToggleAction(
    val listVisible: MutableState<Boolean>
) : () -> Unit {

    /**
     * Inverts the stored flag; each call undoes the previous one.
     */
    override fun invoke() = listVisible.let { state ->
        state.value = !state.value
    }

}
