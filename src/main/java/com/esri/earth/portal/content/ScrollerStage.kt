/*
 * Two scroller states, with CLOSE used as the default.
 */
package com.esri.earth.portal.content

/**
 * Scroller Stage
 *
 */
enum class ScrollerStage {
    CLOSE,
    SLIDING;

    companion object {
        val Default = CLOSE
    }

}
