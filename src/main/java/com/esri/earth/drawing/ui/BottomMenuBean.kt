/*
 * Holds one bottom-menu entry: icon resources for both selection states, a label, selection state
 * and a click action.
 */
package com.esri.earth.drawing.ui

/**
 * Only selected can change after construction; generated equality also compares the onItemClick
 * lambda by identity.
 */
data class BottomMenuBean(
    val selectedIconResId: Int,
    val unselectedIconResId: Int,
    val optionString: String,
    var selected: Boolean,
    val onItemClick: () -> Unit
)
