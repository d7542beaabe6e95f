package com.esri.earth.portal.content

import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class GroupTypeTabTextWidthSetter(
    private val tabWidths: MutableList<Dp>,
    private val index: Int,
    private val density: Density
) : Function1<TextLayoutResult, Unit> {

    /**
     * The list must already hold an entry at index; set replaces it and never appends.
     */
    override fun invoke(result: TextLayoutResult) {
        // Store half of the text width, converted to dp, at this tab's index
        tabWidths[index] = with(density) { (result.size.width / 2).toDp() }
    }
}
