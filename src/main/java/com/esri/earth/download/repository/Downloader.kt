/*
 * Takes one DownloadBean through preparation, download and cancellation, running the work on its
 * own IO coroutine scope. loadData resets the status to NotReady, then marks it Ready at once for
 * local data. For remote items it first fetches the size and the thumbnail, saving the bitmap into
 * the item's folder. download streams the portal item's data into that folder, keeps sizes and
 * status current from progress callbacks, and reports the result to the listener. cancel stops
 * both the job and the scope, and subclasses may override any step; pause returns false here.
 */
package com.esri.earth.download.repository

import com.sytenix.ArcGISEnvironment
import com.esri.earth.app.EarthApplication
import com.esri.earth.download.entity.DownloadBean
import com.esri.earth.download.entity.DownloadTaskStatus
import com.esri.resources.R
import com.esri.toolkit.utils.BitmapHelper
import com.esri.toolkit.utils.PackTools
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * 下载
 * @property statusListener DownloadStatusListener?
 * @property taskId String?
 * @property job Job?
 * @property myCoroutineScope MyCoroutineScope
 * @property downloadBean DownloadBean
 */
open class Downloader(val downloadBean: DownloadBean) {

    @JvmField // a field: a property's setter would clash with setStatusListener
    protected var statusListener: DownloadStatusListener? = null
    /**
     * Null when the bean has no portal item.
     */
    var taskId: String? = downloadBean.portalItem?.itemId
    protected var downloadJob: Job? = null
    protected var progressJob: Job? = null
    protected val myCoroutineScope = MyCoroutineScope()
    /**
     * Set from each progress callback, so it is true only while the latest report has current
     * equal to a known total; cleared on success.
     */
    protected val ondownload = AtomicBoolean(false)

    interface DownloadStatusListener {
        fun onSuccess(downloadBean: DownloadBean)
        fun onFailure(downloadBean: DownloadBean)
    }

    fun setStatusListener(statusListener: DownloadStatusListener) {
        this.statusListener = statusListener
    }

    /**
     * 读取数据
     * @param isLocalData Boolean
     */
    open fun loadData(isLocalData: Boolean) {
        downloadBean.downloadStatus = DownloadTaskStatus.NotReady
        if (isLocalData) {
            //本地数据
            downloadBean.downloadStatus = DownloadTaskStatus.Ready
        } else {
            // If there is no portal item or thumbnail, result is null and neither branch below
            // runs, so the status stays NotReady.
            myCoroutineScope.launch {
                downloadBean.portalItem?.let { downloadBean.totalFileSize = it.size }
                val result = downloadBean.portalItem?.thumbnail?.load()
                if (result?.isSuccess == true) {
                    val bitmap = downloadBean.portalItem?.thumbnail?.image?.bitmap
                    // The bitmap is kept on the bean even when the title is null and nothing is
                    // written to disk.
                    bitmap?.let {
                        //将网络图片位图保存到本地
                        val fileName = downloadBean.portalItem?.title
                        fileName?.let { name ->
                            BitmapHelper.bitmapSaveToLocal(
                                downloadBean.getFileDirPath(), name, it
                            )
                        }
                        downloadBean.thumbnailBitmap = it
                    }
                    downloadBean.downloadStatus = DownloadTaskStatus.Ready
                }
                // A failed thumbnail still leaves the item Ready; only the image is missing.
                if (result?.isFailure == true) {
                    //缩略图获取失败
                    downloadBean.downloadStatus = DownloadTaskStatus.Ready
                }
            }
        }
    }

    /**
     * 下载器通过网络请求下载文件
     */
    open fun download() {
        downloadJob = myCoroutineScope.launch {
            try {
                val destPath = destDir
                val destFile = File(destPath, downloadBean.portalItem?.name)
                // Compares canonical paths, so a name such as "../x" that resolves outside the
                // folder fails here, the same way a failed download does.
                if (!isInsideDir(destPath, destFile)) {
                    PackTools.showAlert(
                        EarthApplication.context,
                        EarthApplication.context.getString(R.string.download_file_failed),
                        1
                    )
                    downloadBean.downloadStatus = DownloadTaskStatus.Failed
                    statusListener?.onFailure(downloadBean)
                    return@launch
                }
                // Appends "/data" to the item url, so ".../items/abc" becomes
                // ".../items/abc/data".
                val dataUrl = "${downloadBean.portalItem?.url}/data"
                val result = ArcGISEnvironment.arcGISHttpClient.download(
                    dataUrl,
                    destFile,
                ) { total, current ->
                    downloadBean.downloadStatus = DownloadTaskStatus.InProgress
                    downloadBean.currentFileSize = current
                    // The total may be unknown, in which case the size taken in loadData is kept.
                    if (total != null) {
                        downloadBean.totalFileSize = total
                    }
                    // Total 100 and current 100 give true; a null total always gives false.
                    ondownload.set((total != null) && (current == total))
                }

                if (result.isSuccess) {
                    downloadBean.downloadStatus = DownloadTaskStatus.Completed
                    ondownload.set(false)
                    statusListener?.onSuccess(downloadBean)
                }

                if (result.isFailure) {
                    PackTools.showAlert(
                        EarthApplication.context,
                        EarthApplication.context.getString(R.string.download_file_failed),
                        1
                    )
                    downloadBean.downloadStatus = DownloadTaskStatus.Failed
                    statusListener?.onFailure(downloadBean)
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 取消下载
     */
    open fun cancel() {
        downloadJob?.cancel("cancel")
        // Cancelling the scope's Job is permanent: a later loadData or download on this instance
        // launches coroutines that are already cancelled.
        myCoroutineScope.cancel("cancel")
    }


    /**
     * A plain download cannot be paused.
     */
    open fun pause(): Boolean = false

    /**
     * Recomputed on every access, creating the folder if it does not exist.
     */
    protected val destDir: File get() {
        val destPath = File(downloadBean.getFileDirPath())
        if (!destPath.exists()) destPath.mkdirs()
        return destPath
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        val basePath = dir.canonicalPath.let {
            // The trailing separator keeps "/a/b" from accepting "/a/bc/file".
            if (it.endsWith(File.separator)) it else it + File.separator
        }
        return file.canonicalPath.startsWith(basePath)
    }

    class MyCoroutineScope : CoroutineScope {
        /**
         * A plain Job, not a supervisor, so an uncaught failure in one child cancels the whole
         * scope.
         */
        private val job = Job()
        override val coroutineContext: CoroutineContext
            get() = job + Dispatchers.IO
    }
}
