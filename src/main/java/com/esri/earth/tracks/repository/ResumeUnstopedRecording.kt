package com.esri.earth.tracks.repository

import com.esri.earth.bean.TrackRoute

/**
 * 继续之前未保存的轨迹记录
 */
suspend fun TrackCollectRepository.resumeUnstopedRecording(lastRoute: TrackRoute) {

    // Only a value of 1 resumes as suspended; any other value resumes active.
    val isSuspended = lastRoute.surfacePlacement == 1

    resumePreviousRecording(isSuspended)
}
