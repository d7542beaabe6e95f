/*
 * Holds a shortcut button's pressed and unpressed resource ids, size dimension ids and click
 * callback.
 */
package com.esri.earth.main.entity

data class ShortcutItem(
    val pressedResId: Int,
    val unpressResId: Int,
    val contentDescription: String = "",
    val widthDimenId: Int,
    val heightDimenId: Int,
    val onClick: () -> Unit,
)
