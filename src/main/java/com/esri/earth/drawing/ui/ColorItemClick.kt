/*
 * Binds a color-click callback to one color index as a no-argument action.
 */
package com.esri.earth.drawing.ui

import kotlin.jvm.internal.Lambda

internal class ColorItemClick(val onItemClick: (Int) -> Unit, val index: Int): Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        onItemClick(index)
    }
}
