/*
 * Runs download tasks one at a time and keeps a record of each in a downloads index JSON file.
 * addTask and addExportTask write a new bean to the index, add it to the observable itemList and
 * pair it with a Downloader held in taskList; the new downloader is started at once only while
 * hasDownloadingTask is false. The shared status listener saves a finished bean, removes it and
 * starts the next waiting one, while a failure just moves on to the next. Stops and removals
 * recompute hasDownloadingTask from item statuses, and every index query rereads the file.
 */
package com.esri.earth.download.repository

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.sytenix.geometry.Envelope
import com.sytenix.mapping.PortalItem
import com.esri.earth.download.DownloadService
import com.esri.earth.download.entity.DownloadBean
import com.esri.earth.download.entity.DownloadTaskStatus
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.io.EarthJsonIOUtils
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.text.SimpleDateFormat
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Created only through getInstance and keeps the Context it was first given.
 */
class DownloadManager private constructor(private val context: Context) {
    /**
     * Holds beans with a downloader and beans without one, such as those added by addUnloadTask,
     * so not every item has a task in taskList.
     */
    internal val itemList: SnapshotStateList<DownloadBean> = mutableStateListOf<DownloadBean>()//唯一item list

    internal val hasDownloadingTask: MutableState<Boolean> = mutableStateOf(false)//控制下载动画

    /**
     * Downloaders are found by comparing taskId with a bean's portalItemId, or by bean identity in
     * startNextTask.
     */
    private val taskList = CopyOnWriteArrayList<Downloader>() //下载线程list

    private val gson = Gson()

    companion object {
        private var instance: DownloadManager? = null

        @JvmStatic
        fun getInstance(context: Context): DownloadManager {
            // Created on the first call; a Context passed on any later call is ignored.
            if (instance == null) {
                synchronized(DownloadManager::class.java) {
                    if (instance == null) {
                        instance = DownloadManager(context)
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * 创建下载任务
     * add new task
     */
    fun addTask(portalItem: PortalItem, isLocal: Boolean = false) {
        // Runs before the duplicate check, so a repeated request still starts the service.
        PackTools.startForegroundService(context, DownloadService::class.java)
        //check if task already exists
        itemList.forEach { downloadBean ->
            if (portalItem.itemId == downloadBean.portalItem?.itemId) {
                // Leaves addTask itself, not just the lambda, so an item already in itemList gets
                // no second record or downloader.
                return
            }
        }
        // The record is written to the index before the download starts, which is why
        // isDownloadingTaskExist finds unfinished items in the file.
        val downloadBean = createIndexTask(portalItem)
        itemList.add(downloadBean)
        val downloader = Downloader(downloadBean)
        downloader.loadData(isLocal)
        downloader.setStatusListener(taskStatusListener)
        taskList.add(downloader)

        // A local task is marked Failed and never started; it stays in both lists, and
        // startNextTask skips it because it only starts NotReady or Ready items.
        if (isLocal) {
            downloadBean.downloadStatus = DownloadTaskStatus.Failed
        } else {
            // Keeps one download running at a time; a task not started here waits until
            // startNextTask reaches it.
            if (!hasDownloadingTask.value) {
                downloader.download()
                hasDownloadingTask.value = true
            }
        }
    }

    /** Saves a finished task and starts the next one; a failed task starts the next one. */
    private val taskStatusListener = object : Downloader.DownloadStatusListener {
        // The index is updated before removal so the finished state is saved while the bean is
        // still known; removeTaskFromList also recomputes the animation flag and may stop the
        // service.
        override fun onSuccess(downloadBean: DownloadBean) {
            updateIndexFile(downloadBean)
            removeTaskFromList(downloadBean)
            //start next task
            startNextTask()
        }

        // The failed bean stays in both lists; the flag is cleared first, and startNextTask sets
        // it again only if a waiting task with a downloader exists.
        override fun onFailure(downloadBean: DownloadBean) {
            hasDownloadingTask.value = false
            startNextTask()
        }
    }

    /**
     * Adds a task exporting the tiles of a layer's service within envelope, down to maxLevel.
     */
    fun addExportTask(serviceUrl: String, layerUrl: String, title: String, layerType: String, envelope: Envelope, maxLevel: Int) {
        PackTools.startForegroundService(context, DownloadService::class.java)
        // Sanitizes the title, then picks a directory name not yet used in the downloads
        // directory.
        val dirName = FileHelper.getNotExistFilename(EarthEnvironment.getDownloadsDirPath(), FileHelper.filenameFilter(title))
        val downloadBean = DownloadBean()
        downloadBean.setFileDirPath(EarthEnvironment.getDownloadsDirPath() + File.separator + dirName)
        downloadBean.dirFileName = dirName
        downloadBean.fileType = layerType
        downloadBean.layerServiceUrl = serviceUrl
        downloadBean.layerUrl = layerUrl
        // A stamp from year down to second; together with the item id it identifies the record in
        // deleteDownloadingTaskFile.
        downloadBean.saveCurrentTime = SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis())
        // apply returns the list with the new bean appended, so the whole index is rewritten
        // including it.
        EarthJsonIOUtils.SaveDownloadsIndexJsonFile(gson.toJson(getJsonIndexList().apply { add(downloadBean) }))
        itemList.add(downloadBean)
        // envelope and maxLevel are set before loadData and download are called.
        val downloader = EnvelopeDownloader(downloadBean)
        downloader.envelope = envelope
        downloader.maxLevel = maxLevel
        downloader.loadData(false)
        downloader.setStatusListener(taskStatusListener)
        taskList.add(downloader)
        if (!hasDownloadingTask.value) {
            downloader.download()
            hasDownloadingTask.value = true
        }
    }

    fun addUnloadTask(downloadBean: DownloadBean) {
        //set download state
        downloadBean.downloadStatus = DownloadTaskStatus.Failed//failed
        // The in check uses DownloadBean equality, so an equal bean is not added twice.
        if (downloadBean !in itemList) itemList.add(downloadBean)
    }

    /**
     * Scans in itemList order and starts the first NotReady or Ready item that has a downloader;
     * with items Completed, Failed, Ready, the third starts. If none qualifies, hasDownloadingTask
     * is left unchanged.
     */
    fun startNextTask() {
        for (i in itemList.indices) {
            if (itemList[i].mutableDownloadStatus.value == DownloadTaskStatus.NotReady
                || itemList[i].mutableDownloadStatus.value == DownloadTaskStatus.Ready
            ) {
                // Looks up the downloader of this very bean, since itemList may hold beans without
                // one and an exported layer's downloader has no task id.
                val task = taskList.firstOrNull { it.downloadBean === itemList[i] } ?: continue
                task.download()
                hasDownloadingTask.value = true
                return
            }
        }
    }

    /**
     * Only the first downloader whose taskId equals the bean's portalItemId is cancelled; the flag
     * is then recomputed from all item statuses.
     */
    fun stopTask(downloadBean: DownloadBean) {
        for (task in taskList) {
            if (downloadBean.portalItemId == task.taskId) {
                downloadBean.downloadStatus = DownloadTaskStatus.Canceled
                task.cancel()
                break
            }
        }
        updateDownloadingState()
    }

    /**
     * Pairs each downloader with the item at the same position in itemList and clears the flag
     * without scanning statuses.
     */
    fun stopAllTask() {
        for (i in taskList.indices) {
            taskList[i].cancel()
            itemList[i].downloadStatus = DownloadTaskStatus.Canceled
        }
        hasDownloadingTask.value = false
    }

    fun removeTaskFromList(downloadBean: DownloadBean) {
        //在task列表中找到任务并删除
        var taskIndexToRemove = -1
        // The run label lets return@run leave forEachIndexed at the first match; removal happens
        // after the loop, not during iteration.
        run {
            taskList.forEachIndexed { index, task ->
                if (downloadBean.portalItemId == task.taskId) {
                    task.cancel()
                    taskIndexToRemove = index
                    return@run
                }
            }
        }

        if (taskIndexToRemove >= 0) {
            taskList.removeAt(taskIndexToRemove)
        }
        //在item列表中找到任务并删除
        var itemIndexToRemove = -1
        run {
            itemList.forEachIndexed { index, item ->
                if (downloadBean.portalItemId == item.portalItemId) {
                    itemIndexToRemove = index
                    return@run
                }
            }
        }
        if (itemIndexToRemove >= 0) {
            itemList.removeAt(itemIndexToRemove)
        }

        //检查并更新下载动画
        updateDownloadingState()
        // The foreground service is stopped once no downloader is left.
        if (taskList.size == 0) context.stopService(Intent(context, DownloadService::class.java))
    }

    /**
     * With an empty index nothing is deleted, not even the folder.
     */
    fun deleteDownloadedTaskFile(downloadBean: DownloadBean) {
        val downloadedIndexList = getJsonIndexList()
        if (downloadedIndexList.size == 0) return

        //delete folder
        FileHelper.deleteFile(downloadBean.getFileDirPath())
        //delete record
        downloadedIndexList.remove(downloadBean)
        EarthJsonIOUtils.SaveDownloadsIndexJsonFile(gson.toJson(downloadedIndexList))
    }

    /**
     * Deletes the folder and index record of the task with the same item id and save time.
     */
    fun deleteDownloadingTaskFile(downloadBean: DownloadBean) {
        // A record matches only when both the item id and the save stamp agree, so another
        // download of the same item is kept.
        val downloadingIndexList = getJsonIndexList()
        //find task and delete
        downloadingIndexList.forEach { bean ->
            if (downloadBean.portalItemId == bean.portalItemId && downloadBean.saveCurrentTime.equals(
                    bean.saveCurrentTime)
            ) {
                //delete folder
                FileHelper.deleteFile(bean.getFileDirPath())
                //delete record
                downloadingIndexList.remove(bean)
                // The return right after removing stops forEach from going on over the list it
                // just changed.
                EarthJsonIOUtils.SaveDownloadsIndexJsonFile(gson.toJson(downloadingIndexList))
                return
            }
        }
    }

    /**
     * True if the index holds an unfinished record for the item, or if itemList holds the item in
     * any status.
     */
    fun isDownloadingTaskExist(portalItem: PortalItem): Boolean {
        val downloadedIndexList = getJsonIndexList()
        downloadedIndexList.forEach { downloadBean ->
            if (downloadBean.downloadStatus != DownloadTaskStatus.Completed && !downloadBean.downloadDone &&
                portalItem.itemId == downloadBean.portalItemId
            ) {
                return true
            }
        }

        itemList.forEach { downloadBean ->
            if (portalItem.itemId == downloadBean.portalItemId) {
                return true
            }
        }
        return false
    }

    /**
     * A record counts as finished if its status is Completed or SUCCESS, or if downloadDone is
     * set.
     */
    fun isDownloadedTaskExist(portalItem: PortalItem): Boolean {
        val downloadedIndexList = getJsonIndexList()
        downloadedIndexList.forEach { downloadBean ->
            if (portalItem.itemId == downloadBean.portalItemId && (downloadBean.downloadStatus == DownloadTaskStatus.Completed || downloadBean.downloadStatus == DownloadTaskStatus.SUCCESS || downloadBean.downloadDone)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Rereads the file on each call and returns a new list, so callers may change it before
     * saving; empty content gives an empty list.
     */
    fun getJsonIndexList(): ArrayList<DownloadBean> {
        val content = EarthJsonIOUtils.ReadDownloadsIndexJsonFile()
        var jsonIndexList: ArrayList<DownloadBean> = ArrayList()

        if (StringHelper.isNotNullOrEmpty(content)) {
            val type = object : TypeToken<List<DownloadBean>>() {}.type
            jsonIndexList = gson.fromJson(content, type)
        }
        return jsonIndexList
    }

    /**
     * 创建并记录新的task，在downloadManager.addTask()中调用
     */
    private fun createIndexTask(portalItem: PortalItem): DownloadBean {
        val dirName = FileHelper.filenameFilter(portalItem.title)
        // The sanitized title becomes a directory name that is not yet used, and the bean's paths
        // are built relative to the app data under "downloads".
        val title = FileHelper.getNotExistFilename(EarthEnvironment.getDownloadsDirPath(), dirName)
        val relativelyDirPath = File.separator + "downloads" + File.separator + title
        val downloadBean = DownloadBean(
            portalItem,
            relativelyDirPath,
            0,
            portalItem.size,
            relativelyDirPath + File.separator + portalItem.name,
            EarthEnvironment.getAppVersionCode()
        )

        val format = SimpleDateFormat("yyyyMMdd_HHmmss")
        downloadBean.saveCurrentTime = format.format(System.currentTimeMillis())
        val currentDownloadingTaskList = getJsonIndexList()
        currentDownloadingTaskList.add(downloadBean)
        EarthJsonIOUtils.SaveDownloadsIndexJsonFile(gson.toJson(currentDownloadingTaskList))
        return downloadBean
    }

    /**
     * update file if state changed
     */
    private fun updateIndexFile(downloadedBean: DownloadBean) {
        // An empty index leaves the file unchanged; otherwise the record found through equality is
        // replaced and the whole list is saved.
        val indexList = getJsonIndexList()
        if (indexList.size == 0) return
        val index = indexList.indexOf(downloadedBean)
        indexList[index] = downloadedBean
        EarthJsonIOUtils.SaveDownloadsIndexJsonFile(gson.toJson(indexList))
    }

    /**
     * The flag is true while any item is InProgress and false otherwise.
     */
    private fun updateDownloadingState() {
        itemList.forEach {
            if (it.mutableDownloadStatus.value == DownloadTaskStatus.InProgress) {
                hasDownloadingTask.value = true
                return
            }
        }
        hasDownloadingTask.value = false
    }
}
