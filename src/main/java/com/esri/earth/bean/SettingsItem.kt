/*
 * One settings row: a label, a shown value, an intent type and a click handler.
 */
package com.esri.earth.bean

data class SettingsItem(
    val prop: String,
    val value: String,
    val intentType: Int,
    val onOptionClick: (value: Any) -> Unit)
