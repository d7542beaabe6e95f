/*
 * Downloads a map area of a layer as an offline cache file. loadData fetches the portal item's
 * thumbnail and then marks the DownloadBean Ready. download picks a raster tile cache or a vector
 * tile export based on the layer type, and builds that export job over envelope up to maxLevel. It
 * then starts the job and follows its progress flow to update the bean's sizes until the job
 * result sets Completed or Failed and notifies statusListener. The export job is kept in taskJob
 * so that pause and a later download call can resume it, while cancel stops the job and shuts down
 * the coroutines and the scope. envelope and maxLevel must be set before download is called.
 */
package com.esri.earth.download.repository

import android.widget.Toast
import com.sytenix.LoadStatus
import com.sytenix.geometry.Envelope
import com.sytenix.mapping.PortalItem
import com.sytenix.tasks.Job
import com.sytenix.tasks.JobStatus
import com.sytenix.tasks.exportvectortiles.ExportVectorTilesJob
import com.sytenix.tasks.exportvectortiles.ExportVectorTilesParameters
import com.sytenix.tasks.exportvectortiles.ExportVectorTilesTask
import com.sytenix.tasks.tilecache.ExportTileCacheJob
import com.sytenix.tasks.tilecache.ExportTileCacheTask
import com.esri.earth.app.EarthApplication
import com.esri.earth.download.entity.DownloadBean
import com.esri.earth.download.entity.DownloadTaskStatus
import com.esri.earth.layer.entity.LayerType
import com.esri.toolkit.utils.BitmapHelper
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EnvelopeDownloader(downloadBean: DownloadBean) : Downloader(downloadBean) {
    /**
     * The running export task job, not a coroutine. It is kept after a pause so that the next
     * download call restarts it instead of building a new export.
     */
    private var taskJob: Job? = null
    /**
     * Area to export; download does nothing while it is null.
     */
    internal var envelope: Envelope? = null
    /**
     * Highest tile level to export. Raster caches turn it into a scale, while vector exports set
     * it on the parameters directly.
     */
    internal var maxLevel: Int = 0

    override fun loadData(isLocal: Boolean) {
        downloadBean.downloadStatus = DownloadTaskStatus.NotReady

        // A local entry needs no portal lookup and is ready at once.
        if (isLocal) {
            downloadBean.downloadStatus = DownloadTaskStatus.Ready
            return
        }

        myCoroutineScope.launch {
            if (StringHelper.isNullOrEmpty(downloadBean.layerUrl)) {
                return@launch
            }
            val portalItem = PortalItem("${downloadBean.layerUrl}")
            portalItem.load()
            // If the portal item fails to load, the entry still becomes Ready, only without a
            // thumbnail.
            if (portalItem.loadStatus.value != LoadStatus.Loaded) {
                downloadBean.downloadStatus = DownloadTaskStatus.Ready
                return@launch
            }
            val loadResult = portalItem.thumbnail?.load()
            loadResult?.let {
                if (it.isSuccess) {
                    // The thumbnail is written into the entry's folder under the portal title and
                    // also cached on the bean for display.
                    portalItem.thumbnail?.image?.bitmap?.let { it1 ->
                        BitmapHelper.bitmapSaveToLocal(
                            downloadBean.getFileDirPath(),
                            portalItem.title,
                            it1
                        )
                        downloadBean.thumbnailBitmap = it1
                    }
                }
            }
            downloadBean.downloadStatus = DownloadTaskStatus.Ready
        }
    }

    override fun download() {
        if (envelope == null) {
            return
        }
        downloadJob = myCoroutineScope.launch(Dispatchers.IO) {
            try {
                //resume download
                if (taskJob != null && taskJob!!.status.value == JobStatus.Paused) {
                    taskJob!!.start()
                    return@launch
                }
                taskJob = when (downloadBean.fileType) {
                    // Tiled and map image layers both go through the raster tile cache export.
                    LayerType.ArcGISTiledLayer.type -> {
                        exportTileCache(
                            "${downloadBean.layerServiceUrl}",
                            "${downloadBean.dirFileName}",
                            envelope!!
                        )
                    }
                    LayerType.ArcGISMapImageLayer.type -> {
                        exportTileCache(
                            "${downloadBean.layerServiceUrl}",
                            "${downloadBean.dirFileName}",
                            envelope!!
                        )
                    }
                    LayerType.ArcGISVectorTiledLayer.type -> {
                        exportVectorTileCache(
                            "${downloadBean.layerServiceUrl}",
                            "${downloadBean.dirFileName}",
                            envelope!!
                        )
                    }
                    else -> {
                        // Any other layer type cannot be exported, so it falls through to the
                        // Failed branch below.
                        null
                    }
                }
                if (taskJob == null) {
                    downloadBean.downloadStatus = DownloadTaskStatus.Failed
                    statusListener?.onFailure(downloadBean)
                    return@launch
                }

                taskJob?.start()

                //update download progress and file size
                val file = File(downloadBean.getFileDirPath())
                // Folder size before the export starts, taken as the baseline so that later sizes
                // count only the bytes this export adds.
                val fileSize = FileHelper.getFileSize(file)
                progressJob?.cancel()
                // Launched from the download coroutine's own scope, so cancelling downloadJob also
                // cancels this collector.
                progressJob = this.launch(Dispatchers.Default) {
                    // collectLatest drops the work for an older progress value when a newer one
                    // arrives, so file sizes are measured only for the latest percentage.
                    taskJob?.progress?.collectLatest {
                        // if job is paused, returns
                        if (taskJob!!.status.value == JobStatus.Paused) {
                            return@collectLatest
                        }
                        downloadBean.downloadStatus = DownloadTaskStatus.InProgress
                        withContext(Dispatchers.IO) {
                            // The growth since the baseline, divided by the percent done and
                            // multiplied by 100, estimates the final size. For example, 5,000,000
                            // bytes at 25 gives 20,000,000. At 0 the division yields Infinity, and
                            // toLong turns that into Long.MAX_VALUE.
                            downloadBean.currentFileSize = FileHelper.getFileSize(file) - fileSize
                            downloadBean.totalFileSize =
                                ((FileHelper.getFileSize(file) - fileSize) / it.toDouble() * 100).toLong()
                        }
                        // The flag records whether a progress value of 100 has been seen; the
                        // success branch below clears it.
                        ondownload.set(it == 100)
                    }
                }
                progressJob?.start()

                // result() suspends until the export job ends, so everything below runs once per
                // started job.
                taskJob?.result()?.let {
                    if (it.isSuccess) {
                        downloadBean.downloadStatus = DownloadTaskStatus.Completed
                        // Once the export completes, the estimate is replaced by the real size of
                        // the cache file whose path the export helpers stored on the bean.
                        downloadBean.totalFileSize =
                            FileHelper.getFileSize(File(downloadBean.getFilePath()))
                        ondownload.set(false)
                        statusListener?.onSuccess(downloadBean)
                    }
                    val error = it.exceptionOrNull()
                    if (error != null) {
                        // Alerts need the main thread, while this coroutine runs on IO.
                        withContext(Dispatchers.Main) {
                            val message = error.message
                            // A service error reporting too many tiles gets its own message; every
                            // other error gets the generic failure message.
                            if (message != null && message.contains("exceeds the maximum allowed number")) {
                                PackTools.showAlert(
                                    EarthApplication.context,
                                    EarthApplication.context.getString(com.esri.resources.R.string.exceed_max_tiles_count),
                                    Toast.LENGTH_LONG
                                )
                            } else {
                                PackTools.showAlert(
                                    EarthApplication.context,
                                    EarthApplication.context.getString(com.esri.resources.R.string.download_file_failed),
                                    Toast.LENGTH_LONG
                                )
                            }
                        }

                        downloadBean.downloadStatus = DownloadTaskStatus.Failed
                        statusListener?.onFailure(downloadBean)

                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun pause(): Boolean {
        // Returns false when no export job exists yet.
        return taskJob?.pause() ?: false
    }

    override fun cancel() {
        myCoroutineScope.launch {
            // The export job is stopped first, then the download and progress coroutines.
            // Cancelling myCoroutineScope last ends this coroutine too and leaves the downloader
            // unable to launch any further work.
            taskJob?.cancel()
            taskJob = null

            downloadJob?.cancel("cancel")
            downloadJob = null

            progressJob?.cancel("cancel")
            progressJob = null
            myCoroutineScope.cancel("cancel")
        }

    }

    private suspend fun exportTileCache(
        url: String,
        title: String,
        envelope: Envelope
    ): ExportTileCacheJob? {
        val exportTileCacheTask = ExportTileCacheTask(url)
        exportTileCacheTask.load()
        if (exportTileCacheTask.loadStatus.value != LoadStatus.Loaded) {
            return null
        }
        // specify the area of interest for the tile cache
        val minScale = exportTileCacheTask.mapServiceInfo?.minScale ?: 0.0
        val params =
            exportTileCacheTask.createDefaultExportTileCacheParameters(
                envelope,
                minScale,
                levelToScale(maxLevel)
            ).getOrNull() ?: return null
        // The .tpkx format is used only when the service reports that compact V2 export is
        // allowed; otherwise the cache is written as .tpk.
        val cacheName = if (exportTileCacheTask.mapServiceInfo?.exportTileCacheCompactV2Allowed == true) title + ".tpkx" else title + ".tpk"
        // The bean records the expected file path so that download can read the final file size
        // after success.
        this.downloadBean.setFilePath(downloadBean.getFileDirPath() + File.separator + cacheName)
        val destinationPath = File(destDir, cacheName).absolutePath
        return exportTileCacheTask.createExportTileCacheJob(params,  destinationPath)
    }

    private suspend fun exportVectorTileCache(
        url: String,
        title: String,
        envelope: Envelope
    ): ExportVectorTilesJob? {
        val exportVectorTilesTask = ExportVectorTilesTask(url)
        exportVectorTilesTask.load()
        if (exportVectorTilesTask.loadStatus.value != LoadStatus.Loaded) {
            return null
        }
        // The source's maximum scale, or 0.0 when the info is missing, seeds the default
        // parameters. The level cap set just below then applies maxLevel.
        val maxScale = exportVectorTilesTask.vectorTileSourceInfo?.maxScale ?: 0.0
        val params: ExportVectorTilesParameters = exportVectorTilesTask.createDefaultExportVectorTilesParameters(
            envelope,
            maxScale,
        ).getOrNull() ?: return null
        params.maxLevel = maxLevel
        val cacheName = title + ".vtpk"
        this.downloadBean.setFilePath(downloadBean.getFileDirPath() + File.separator + cacheName)
        val destinationPath = File(destDir, cacheName).absolutePath
        return exportVectorTilesTask.createExportVectorTilesJob(params,  destinationPath)
    }

    /**
     * Convert level to scale
     */
    private fun levelToScale(level: Int): Double {
        // Levels are clamped to 0..22 before the lookup, so maxLevel 25 maps to 22 (70.0) and -3
        // maps to 0 (295828764.0). Each entry is about half of the one before it.
        return when (if (level < 0) 0 else if (level > 22) 22 else level) {
            0 -> 295828764.00000
            1 -> 147914382.00000
            2 -> 73957191.00000
            3 -> 36978595.00000
            4 -> 18489298.00000
            5 -> 9244649.00000
            6 -> 4622324.00000
            7 -> 2311162.00000
            8 -> 1155581.00000
            9 -> 577791.00000
            10 -> 288895.00000
            11 -> 144448.00000
            12 -> 72224.00000
            13 -> 36112.00000
            14 -> 18056.00000
            15 -> 9028.00000
            16 -> 4514.00000
            17 -> 2257.00000
            18 -> 1128.00000
            19 -> 564.00000
            20 -> 282.00000
            21 -> 141.00000
            22 -> 70.00000
            else -> 0.0
        }
    }
}
