/*
 * Downloads a portal item's data file into a DownloadBean and reports progress and outcome through
 * the bean's fields and statusListener. loadData prepares the bean by recording the item's size
 * and saving its thumbnail, then marks it Ready. download either resumes a paused FileDownloadTask
 * or creates a new one, collects its progress in a child job, and then suspends until the task's
 * result arrives. The task field is shared by download, start, pause and cancel, and cancel also
 * cancels myCoroutineScope, so coroutines launched on it afterwards do not run.
 */
package com.esri.earth.download.repository

import android.widget.Toast
import com.sytenix.ArcGISEnvironment
import com.sytenix.httpcore.FileDownloadTask
import com.esri.earth.app.EarthApplication
import com.esri.earth.download.entity.DownloadBean
import com.esri.earth.download.entity.DownloadTaskStatus.Completed
import com.esri.earth.download.entity.DownloadTaskStatus.Failed
import com.esri.earth.download.entity.DownloadTaskStatus.InProgress
import com.esri.earth.download.entity.DownloadTaskStatus.NotReady
import com.esri.earth.download.entity.DownloadTaskStatus.Ready
import com.esri.resources.R
import com.esri.toolkit.utils.BitmapHelper
import com.esri.toolkit.utils.PackTools
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PackageDownloader(
    downloadBean: DownloadBean
) : Downloader(downloadBean) {

    /**
     * Null until download creates a task, and null again after cancel, so start and pause do
     * nothing in those states.
     */
    private var task: FileDownloadTask? = null

    override fun loadData(isLocal: Boolean) {
        // Local mode goes straight to Ready, while online mode stays NotReady until the thumbnail
        // load finishes.
        downloadBean.downloadStatus = NotReady
        if (isLocal) {
            downloadBean.downloadStatus = Ready
        } else {
            //在线模式：加载缩略图后置为Ready
            myCoroutineScope.launch {
                downloadBean.portalItem?.let {
                    downloadBean.totalFileSize = it.size
                }
                // If portalItem or its thumbnail is null, result is null, neither branch below
                // runs, and the status stays NotReady.
                val result = downloadBean.portalItem?.thumbnail?.load()
                result?.onSuccess {
                    val thumbnailBitmap = downloadBean.portalItem?.thumbnail?.image?.bitmap
                    thumbnailBitmap?.let {
                        downloadBean.portalItem?.title?.let { title ->
                            BitmapHelper.bitmapSaveToLocal(
                                downloadBean.getFileDirPath(),
                                title,
                                thumbnailBitmap
                            )
                        }
                        downloadBean.thumbnailBitmap = thumbnailBitmap
                    }
                    // Ready is set even when no bitmap or title was available to save.
                    downloadBean.downloadStatus =
                        Ready
                }
                result?.onFailure {
                    downloadBean.downloadStatus =
                        Ready
                }
            }
        }
    }


    override fun download() {
        downloadJob = myCoroutineScope.launch(Dispatchers.IO) {
            try {
                // A paused task is restarted in place and the coroutine returns, so no new task or
                // progress collector is created.
                if (task != null && task?.status?.value == FileDownloadTask.Status.Paused) {
                    task?.start()
                    return@launch
                }
                val arcGISHttpClient = ArcGISEnvironment.arcGISHttpClient
                val file = File(destDir, downloadBean.portalItem?.name)
                // The data endpoint is the item URL with "/data" appended.
                val url = downloadBean.portalItem?.url + "/data"
                task = arcGISHttpClient.downloadWithTask(url, file)
                task!!.start()
                // Any earlier collector is cancelled so that only one job writes progress into the
                // bean.
                progressJob?.cancel()
                progressJob = launch(Dispatchers.Default) {
                    task!!.progress.collectLatest {
                        // Progress emitted while the task is paused leaves the bean unchanged.
                        if (task!!.status.value == FileDownloadTask.Status.Paused) {
                            return@collectLatest
                        }
                        downloadBean.downloadStatus = InProgress
                        downloadBean.currentFileSize = it.bytesRead
                        if (it.totalBytes != null) {
                            downloadBean.totalFileSize = it.totalBytes!!
                        }
                        // This is true only when the counts match, for example 500 of 500 bytes; a
                        // null totalBytes makes it false.
                        ondownload.set(it.bytesRead == it.totalBytes)
                    }
                }
                progressJob?.start()

                // Suspends until the task finishes, fails or is cancelled.
                val result = task!!.result()
                result.onSuccess {
                    // Completion is reported once the task's result succeeds.
                    downloadBean.setFilePath(file.absolutePath)
                    downloadBean.downloadStatus = Completed
                    ondownload.set(false)
                    statusListener?.onSuccess(downloadBean)
                }
                // A failed result shows a long toast before marking the bean Failed.
                result.onFailure {
                    PackTools.showAlert(
                        EarthApplication.context,
                        EarthApplication.context.getString(R.string.download_file_failed),
                        Toast.LENGTH_LONG
                    )
                    downloadBean.downloadStatus = Failed
                    statusListener?.onFailure(downloadBean)
                }

            } catch (e: CancellationException) {
                // Rethrown so that coroutine cancellation propagates instead of being reported as
                // a download failure.
                throw e
            } catch (other: Exception) {
                // Other exceptions mark the bean Failed and notify the listener the same way a
                // failed result does, but without a toast.
                other.printStackTrace()
                downloadBean.downloadStatus = Failed
                statusListener?.onFailure(downloadBean)
            }
        }
    }

    fun start() {
        task?.start()
    }

    override fun pause(): Boolean {
        val task = task ?: return false
        val canPause = task.canPause.value
        if (canPause) {
            // Returns the task's own answer, and only when canPause is currently true.
            return task.pause()
        }
        return false
    }

    override fun cancel() {
        task?.cancel()
        task = null
        downloadJob?.cancel("cancel")
        downloadJob = null
        progressJob?.cancel("cancel")
        progressJob = null
        myCoroutineScope.cancel("cancel")
    }
}
