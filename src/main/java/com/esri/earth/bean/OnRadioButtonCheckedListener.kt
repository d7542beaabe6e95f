/*
 * Callback that receives the checked item's index, its group type and its value.
 */
package com.esri.earth.bean

interface OnRadioButtonCheckedListener {

    fun onChecked(index: Int, type: Int, value: Any)

}
