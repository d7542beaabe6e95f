/*
 * A callback interface with a single onBack method that takes no arguments and returns nothing.
 */
package com.esri.earth.androidview

interface CustomViewReturnBackListener {
    fun onBack()
}
