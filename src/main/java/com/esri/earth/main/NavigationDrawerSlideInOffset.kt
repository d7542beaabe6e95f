package com.esri.earth.main

// Fixed offset, independent of the measured width
data object NavigationDrawerSlideInOffset : (Int) -> Int {
    /**
     * Ignores the measured width and always starts 400 px to the right.
     */
    override fun invoke(offset: Int): Int = 400
}
