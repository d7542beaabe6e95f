package com.esri.earth.tour.ui

import androidx.compose.runtime.MutableState

/**
 * Click on the tour name's close icon: puts the default tour name back into the name field.
 */
internal class ClearTourNameAction(
    private val tourNameState: MutableState<String>,
    private val defaultTourName: String
) : () -> Unit {
    override fun invoke() {
        tourNameState.value = defaultTourName
    }
}
