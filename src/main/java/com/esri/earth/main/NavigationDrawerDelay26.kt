package com.esri.earth.main

/**
 * Returns 400 regardless of the given value.
 */
internal object NavigationDrawerDelay26 : (Int) -> Int {
    /**
     * The argument is ignored, so every caller gets the same result.
     */
    override fun invoke(v: Int): Int = 400
}
