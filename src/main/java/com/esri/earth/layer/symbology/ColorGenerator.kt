package com.esri.earth.layer.symbology

import android.graphics.Color
import kotlin.random.Random

/**
 * Generates the colors of symbols of the features.
 */
class ColorGenerator(colorRamp: List<Color>) {

    //the predefined shuffled color list
    private var colorList = colorRamp.shuffled(Random)

    // index of color in color list
    private var currentIndex = 0

    /**
     * generates next available color from current list.
     * once every color has been used, the list is shuffled again and reused.
     * returns null if the color list is empty.
     */
    fun getNextUniqueColor(): Color? {
        try {
            if (currentIndex < colorList.size) {
                val nextValue = colorList[currentIndex]
                currentIndex++
                return nextValue
            }
            // Every color has been handed out once, so a fresh shuffle starts the next round. The
            // order changes between rounds, but no color repeats within a round.
            colorList = colorList.shuffled(Random)
            currentIndex = 0
            // With an empty ramp this index throws, and the catch turns that into the null return.
            val nextValue = colorList[currentIndex]
            currentIndex++
            return nextValue
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
