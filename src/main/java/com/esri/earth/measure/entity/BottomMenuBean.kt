/*
 * Holds one bottom menu option: selected and unselected icons, a label, observable selection state
 * and a click callback.
 */
package com.esri.earth.measure.entity

import androidx.annotation.DrawableRes
import androidx.compose.runtime.MutableState

data class BottomMenuBean(
    @DrawableRes val selectedIconResId: Int,
    @DrawableRes val unselectedIconResId: Int,
    val optionString:String,
    var selected: MutableState<Boolean>,
    val onItemClick:()->Unit
)
