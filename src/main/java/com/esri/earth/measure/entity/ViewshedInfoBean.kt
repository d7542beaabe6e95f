/*
 * Pairs a drawable icon with an observable text value and a click callback.
 */
package com.esri.earth.measure.entity

import androidx.annotation.DrawableRes
import androidx.compose.runtime.MutableState

data class ViewshedInfoBean(
    @DrawableRes val icon:Int,
    val itemValue:MutableState<String>,
    val onItemClick:()->Unit
)
