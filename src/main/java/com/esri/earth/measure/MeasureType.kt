/*
 * Declares two measurement kinds as plain enum constants without extra data.
 */
package com.esri.earth.measure

enum class MeasureType {
    MeasureLocation,
    ThreeDAnylysis
}
