package com.esri.earth.download.entity

/**
 * status of download task
 */
enum class DownloadTaskStatus {
    NotReady,
    Ready,
    InProgress,
    Paused,
    Completed,
    Failed,
    Canceled,
    /** Download completed, successful */
    SUCCESS,
}
