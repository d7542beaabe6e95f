/*
 * Pairs an option's display text with the value it stands for.
 */
package com.esri.earth.bean

data class EarthRadioButtonItem(
    val value: Any,
    val option: String)
