/*
 * Groups radio button items under one integer type for the whole group.
 */
package com.esri.earth.bean

data class EarthRadioGroupItem(val type: Int, val itemList: List<EarthRadioButtonItem>)
