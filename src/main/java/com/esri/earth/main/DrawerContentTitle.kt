/*
 * Wraps the integer id of a drawer title's string.
 */
package com.esri.earth.main

data class DrawerContentTitle(
    val titleStringId: Int
)
