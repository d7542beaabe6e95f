/*
 * Pairs a title with an observable value, observable clickability and a click callback.
 */
package com.esri.earth.measure.entity

import androidx.compose.runtime.MutableState

data class MeasureInfoBean(
    val itemTitle:String,
    val itemValue:MutableState<String>,
    val clickable:MutableState<Boolean>,
    val onItemClick:()->Unit
)
