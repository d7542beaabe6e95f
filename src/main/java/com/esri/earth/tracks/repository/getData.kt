/*
 * A suspending entry point that delegates directly to TrackDisplayRepository.displayData().
 */
package com.esri.earth.tracks.repository

suspend fun getData(){
    TrackDisplayRepository.displayData()
}
