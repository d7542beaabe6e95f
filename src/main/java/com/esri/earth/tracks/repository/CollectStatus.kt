/*
 * Lists the states a track recording session can be in.
 */
package com.esri.earth.tracks.repository

/**
 * Track collection status.
 */
enum class CollectStatus {
    NO_RECORDING, RECORDING, PAUSE_RECORDING, RESUME_PREVIOUS_RECORDING
}
