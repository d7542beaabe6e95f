/*
 * Groups one drawer title with its list of items; as a data class, it compares by value.
 */
package com.esri.earth.main

data class DrawerContent(
    val contentTitle: DrawerContentTitle,
    val itemList: List<DrawerContentItem>
)
