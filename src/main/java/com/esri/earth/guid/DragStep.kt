/*
 * Lists the steps of a gesture guide, each pairing a title string resource id, an animation
 * drawable resource id and a plain label.
 */
package com.esri.earth.guid

import com.esri.resources.R

/**
 * title and img hold Android resource ids from R, not the text or images themselves.
 */
enum class DragStep(
    val title: Int,
    val img: Int,
    val description: String
) {
    OnScroll(
        R.string.string_drag_to_span,
        R.drawable.anim_move,
        "OnScroll"
    ),
    OnScale(
        R.string.string_stretch_pinch_zoom,
        R.drawable.anim_scale,
        "OnZoom"
    ),
    OnTwoPointerPitch(
        R.string.string_two_finger_up_down,
        R.drawable.anim_tilt,
        "OnTwoPointerPitch"
    ),
    OnDoubleTap(
        R.string.string_two_finger_to_zoom,
        R.drawable.anim_double,
        "OnDoubleTap"
    ),
    /**
     * OnFinish reuses OnTwoPointerPitch's title and drawable, and OnEmpty reuses OnScroll's, so
     * only description tells these steps apart.
     */
    OnFinish(
        R.string.string_two_finger_up_down,
        R.drawable.anim_tilt,
        "OnFinish"
    ),
    OnEmpty(R.string.string_drag_to_span, R.drawable.anim_move, "OnEmpty");

    companion object {
        /**
         * Default is OnScroll, the first declared constant.
         */
        val Default: DragStep = OnScroll
    }
}
