/*
 * Lists three touch states, with CLOSE exposed as the companion's default.
 */
package com.esri.earth.identify.ui

enum class IdentifyTouchEvent {
    CLOSE,
    OPEN,
    SLIDING;
    companion object {
        val default = CLOSE
    }
}
