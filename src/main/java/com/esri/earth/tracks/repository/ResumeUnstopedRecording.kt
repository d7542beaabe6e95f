package com.esri.earth.tracks.repository

import com.esri.earth.bean.TrackRoute

/**
 * 继续之前未保存的轨迹记录
 */
suspend fun TrackCollectRepository.resumeUnstopedRecording(lastRoute: TrackRoute) {

    // Passed on as the height mode: a surface placement of 1 (absolute) resumes in absolute mode,
    // any other value draped. The resumed route always shows as paused.
    val isSuspended = lastRoute.surfacePlacement == 1

    resumePreviousRecording(isSuspended)
}
