package com.esri.earth.androidview.indicator

interface TickMarkType {
    /**
     * These are plain Int codes rather than an enum, with values 0 to 3.
     */
    companion object {
        /**
         *without tick mark
         */
        val NONE = 0
        /**
         *oval shape
         */
        val OVAL = 1
        /**
         *rectangle shape
         */
        val SQUARE = 2
        /**
         *divider line shape
         */
        val DIVIDER = 3
    }
}
