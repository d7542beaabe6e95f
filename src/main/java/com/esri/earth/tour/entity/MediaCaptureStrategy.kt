package com.esri.earth.tour.entity

/**
 * The configure that capture media resource mode.
 *
 */
enum class MediaCaptureStrategy {
    /**
     * Smart is the only capture mode, so every capture uses it.
     */
    Smart,
}
