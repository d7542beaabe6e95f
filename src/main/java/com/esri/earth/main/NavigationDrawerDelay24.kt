package com.esri.earth.main

/**
 * Returns 200 regardless of the given value.
 */
internal object NavigationDrawerDelay24 : (Int) -> Int {
    /**
     * The argument is ignored, so every caller gets the same result.
     */
    override fun invoke(v: Int): Int = 200
}
