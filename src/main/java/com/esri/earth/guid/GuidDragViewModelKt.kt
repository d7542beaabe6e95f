/*
 * Thresholds that the tutorial steps compare gesture and camera changes against.
 */
@file:JvmName("GuidDragViewModelKt")

package com.esri.earth.guid

const val SCROLL_DISTANCE = 10.0
const val SCALE_DISTANCE = 8000.0
const val PTICH_DISTANCE = 4.0
