/*
 * Callback interface that receives a DownloadBean when its download succeeds or fails.
 */
package com.esri.earth.download.repository

import com.esri.earth.download.entity.DownloadBean

interface DownloadStatusListener {
    fun onSuccess(downloadBean: DownloadBean)
    fun onFailure(downloadBean: DownloadBean)
}
