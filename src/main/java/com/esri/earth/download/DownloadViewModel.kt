/*
 * Backs a download screen with two tabs, one for downloaded items and one for downloading items.
 * Each tab keeps Compose state for its list, its selection mode, its select-all flag, whether the
 * delete buttons show, and the items picked for deletion. The manager from DownloadService does
 * the task work: adding, stopping, removing from its list, deleting files and starting the next
 * task. This view model decides when those steps run and in what order, and it asks the user
 * through dialogs before starting or deleting anything. The manager's JSON index is split two
 * ways: finished entries fill the downloaded tab, and unfinished ones are reloaded against the
 * current portal.
 */
package com.esri.earth.download

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope
import com.sytenix.LoadStatus
import com.sytenix.mapping.PortalItem
import com.esri.earth.androidview.CommonDialog
import com.esri.earth.androidview.CommonMessageDialog
import com.esri.earth.app.EarthApplication
import com.esri.earth.download.entity.DownloadBean
import com.esri.earth.download.entity.DownloadTaskStatus
import com.esri.earth.layer.viewmodel.LocalFileViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class DownloadViewModel : BaseViewModel() {

    /**
     * Guard for addUnfinishedLocalData, so unfinished entries are reloaded at most once per view
     * model instance.
     */
    private var hasAddLocalData: Boolean = false
    //管理下载任务的对象
    private val downloadManager = DownloadService.getManager()
    //tab页集合
    internal val tabList = mutableStateListOf<String>()

    //已下载界面map状态，true代表批量操作装填，false代表正常操作状态
    internal val isDownloadedSelectedState = mutableStateOf(false)
    //已下载界面是否被全选了
    internal val downloadedSelectAll = mutableStateOf(false)
    //已下载数据集合对象
    internal val downloadedItemList = mutableStateListOf<DownloadBean>()
    //已下载界面 -- 左下角 取消按钮和删除按钮的显示状态
    internal val downloadedDeleteConfirmed = mutableStateOf(false)
    //删除已下载选项的集合对象
    internal val downloadedDeleteList = mutableStateListOf<DownloadBean>()

    //下载中界面map状态，true代表批量操作装填，false代表正常操作状态
    internal val isDownloadingSelectedState = mutableStateOf(false)
    //下载中界面是否被全选了
    internal val downloadingSelectAll = mutableStateOf(false)
    //下载中的所有数据集合
    internal val downloadingItemList = downloadManager.itemList
    //下载中界面 -- 左下角 取消按钮和删除按钮的显示状态
    internal val downloadingDeleteConfirmed = mutableStateOf(false)
    //删除下载中选项的集合对象
    internal val downloadingDeleteList = mutableStateListOf<DownloadBean>()

    //有下载中的任务，作为角标需热显示 true->显示，false->隐藏
    internal val hasDownloadingTask = downloadManager.hasDownloadingTask

    /**
     * Tab order is fixed: index 0 is the downloaded title and index 1 is the downloading title.
     */
    init {
        tabList.clear()
        tabList.add(EarthApplication.context.getString(R.string.downloaded_title))
        tabList.add(EarthApplication.context.getString(R.string.downloading))
    }

    /**
     *   读取缩略图
     */
    internal fun getThumbnailBitmap(source: String): Bitmap {
        // The default thumbnail is returned in two cases: when the path does not exist, and when
        // opening or decoding throws, since the catch falls through to the fallback after the try.
        try {
            val file = File(source)
            if (!file.exists()) {
                return BitmapFactory.decodeResource(
                    EarthApplication.context.resources,
                    R.mipmap.defaultthumbnail
                )
            }
            //通过获取指定路径文件的 输入流 ，将其 转化为bitmap
            val fis = FileInputStream(source)
            return BitmapFactory.decodeStream(fis)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return BitmapFactory.decodeResource(
            EarthApplication.context.resources,
            R.mipmap.defaultthumbnail
        )
    }

    /**
     * The flag is set before the loop, so any later call returns at once. Every entry is reloaded
     * with isLocal set to true.
     */
    internal fun addUnfinishedLocalData(){
        if(hasAddLocalData) return
        hasAddLocalData = true
        for(item in getUnfinishedItems()){
            loadUnfinishedItem(item,true)
        }
    }

    /**
     *  添加 下载中 item
     */
    internal fun addDownloadingItem(context: Context, portalItem: PortalItem) {
        // The when branches are checked in order. An item that the manager reports as both
        // downloading and downloaded gets only the "is downloading" toast.
        MainScope().launch {
            when {
                //正在下载中
                downloadManager.isDownloadingTaskExist(portalItem) -> {
                    PackTools.showAlert(
                        context,
                        context.getString(R.string.file_is_downloading),
                        Toast.LENGTH_LONG
                    )
                }
                //已经下载过了
                downloadManager.isDownloadedTaskExist(portalItem) -> {
                    CommonDialog(context).apply {
                        show()
                        setConfirmText(
                            context.getString(
                                R.string.file_is_exist
                            )
                        )
                        setOnButtonListener(object : CommonDialog.DialogClickListener {
                            override fun leftOption() {
                                // The left button confirms a second download of an already
                                // downloaded item. It adds the task straight away, without the
                                // Wi-Fi check used for new items.
                                downloadManager.addTask(portalItem)
                                dismiss()
                            }

                            override fun rightOption() {
                                dismiss()
                            }
                        })
                    }

                }
                else -> {
                    // load() is awaited inside the coroutine. If the status is not Loaded
                    // afterwards, no dialog appears and nothing is queued.
                    portalItem.load()
                    if (portalItem.loadStatus.value == LoadStatus.Loaded) {
                        //先获取size
                        val size = portalItem.size
                        CommonDialog(context).apply {
                            show()
                            // The size is scaled by 1024 twice and passed with 1 as the second
                            // argument. For example, 5,242,880 becomes 5.0 before formatting. A
                            // size of zero or less uses the message without a figure.
                            if (size > 0) {
                                val mbSize =
                                    PackTools.DecimalFormatFormat((size / 1024f / 1024f).toDouble(), 1)
                                setConfirmText(
                                    context.getString(
                                        R.string.download_data_to_explore_mb, mbSize
                                    )
                                )
                            } else {
                                setConfirmText(context.getString(R.string.download_data_to_explore_gb))
                            }
                            setLeftBackground(R.drawable.select_blue_btn)
                            setOnButtonListener(object : CommonDialog.DialogClickListener {
                                override fun leftOption() {
                                    //已加载则检查网络状态，否则提示重试
                                    if (portalItem.loadStatus.value == LoadStatus.Loaded) {
                                        checkNetStatus(context,portalItem)
                                    }else{
                                        PackTools.showAlert(
                                            context,
                                            context.getString(R.string.try_again),
                                            Toast.LENGTH_LONG
                                        )
                                    }
                                    dismiss()
                                }

                                override fun rightOption() {
                                    dismiss()
                                }
                            })
                        }
                    }
                }
            }
        }
    }

    /**
     *   重新下载
     */
    internal fun restartDownloadingItem(downloadBean: DownloadBean) {
        // With a portal item, the old task is torn down in order: stop it, remove it from the
        // list, then delete its files, so nothing is still running when its data is removed. Only
        // then is a fresh task queued. Without a portal item, the entry is reloaded from the
        // current portal with isLocal set to false.
        val portalItem = downloadBean.portalItem
        if(portalItem != null){
            //停止当前任务
            downloadManager.stopTask(downloadBean)
            //从集合中移除
            downloadManager.removeTaskFromList(downloadBean)
            //删除当前任务的所有数据
            downloadManager.deleteDownloadingTaskFile(downloadBean)
            //重新添加到下载队列中
            downloadManager.addTask(portalItem)
        }else{
            loadUnfinishedItem(downloadBean,false)
        }
    }

    /** A tap on a downloading row: pauses a running task, restarts any other. */
    internal fun onItemClicked(context: Context, downloadBean: DownloadBean) {
        // Only InProgress counts as running. Any other status, such as a failed or paused task,
        // goes through the full restart path.
        if (downloadBean.downloadStatus == DownloadTaskStatus.InProgress) {
            downloadManager.stopTask(downloadBean)
        } else {
            restartDownloadingItem(downloadBean)
        }
    }

    /**
     *   删除
     */
    internal fun deleteDownloadingItem(context: Context, downloadBean: DownloadBean) {
        // The dialog names the item by its portal title. It uses dirFileName when there is no
        // portal item.
        val commonDialog = CommonDialog(context)
        commonDialog.apply {
            show()
            setConfirmText(
                String.format(
                    context.getString(
                        R.string.whether_delete
                    ), downloadBean.portalItem?.title ?: downloadBean.dirFileName
                )
            )
            setOnButtonListener(object : CommonDialog.DialogClickListener {
                override fun leftOption() {
                    //停止当前任务
                    downloadManager.stopTask(downloadBean)
                    //从集合中移除
                    downloadManager.removeTaskFromList(downloadBean)
                    //删除当前任务的所有数据
                    downloadManager.deleteDownloadingTaskFile(downloadBean)
                    // After the deleted task is torn down, the next queued task is started so the
                    // queue keeps moving.
                    downloadManager.startNextTask()
                    commonDialog.cancel()
                }

                override fun rightOption() {
                    commonDialog.cancel()
                }
            })
        }
    }

    //删除全部选中的文件
    internal fun deleteSelectedDownloadingItems() {
        // Each selected task is stopped, unlisted and has its files deleted. startNextTask is
        // called once after the loop rather than once per item.
        for (downloadBean in downloadingDeleteList) {
            //停止当前任务
            downloadManager.stopTask(downloadBean)
            //从集合中移除
            downloadManager.removeTaskFromList(downloadBean)
            //删除当前任务的所有数据
            downloadManager.deleteDownloadingTaskFile(downloadBean)
        }
        downloadManager.startNextTask()
        // The delete list is emptied here because downloadingSelectCancel resets the flags and
        // checkmarks but not this list.
        downloadingDeleteList.clear()
        downloadingSelectCancel()
    }

    /** 下载中 item 选择 **/
    internal fun downloadingItemSelect(index: Int) {
        // Toggles the row, then adds it to or removes it from the delete list. Select-all is true
        // only when the two list sizes match: with 3 rows, checking the third sets it true and
        // unchecking any one sets it false. The index must be within downloadingItemList.
        downloadingItemList[index].isChecked.value = !downloadingItemList[index].isChecked.value
        if (downloadingItemList[index].isChecked.value) {
            downloadingDeleteList.add(downloadingItemList[index])
        } else {
            downloadingDeleteList.remove(downloadingItemList[index])
        }
        if (downloadingDeleteList.size == downloadingItemList.size) {
            downloadingSelectAll.value = true
        } else {
            downloadingSelectAll.value = false
        }
        downloadingDeleteConfirmed.value = downloadingDeleteList.size != 0
    }

    /**
     *   下载中item 全选
     */
    internal fun downloadingSelectAll() {
        //全选状态取反
        downloadingSelectAll.value = !downloadingSelectAll.value
        // The delete list is rebuilt from scratch. After the toggle it holds either every row or
        // none.
        downloadingDeleteList.clear()
        for (downloadBean in downloadingItemList) {
            downloadBean.isChecked.value = downloadingSelectAll.value
            if (downloadingSelectAll.value) {
                downloadingDeleteList.add(downloadBean)
            } else {
                downloadingDeleteList.remove(downloadBean)
            }
        }
        // The delete buttons show exactly when everything is selected, because the delete list is
        // then non-empty.
        downloadingDeleteConfirmed.value = downloadingSelectAll.value
    }

    //下载中状态item 取消全选
    internal fun downloadingSelectCancel() {
        // Leaves selection mode and clears every checkmark, but leaves downloadingDeleteList
        // untouched.
        isDownloadingSelectedState.value = false
        downloadingDeleteConfirmed.value = false
        downloadingSelectAll.value = false
        for (downloadBean in downloadingItemList) {
            downloadBean.isChecked.value = false
        }
    }

    /**
     *   获取已经下载的数据
     */
    internal fun getDownloadedItems() {
        // The list is rebuilt on every call from the manager's JSON index. An entry counts as
        // finished if its status is Completed or SUCCESS, or if downloadDone is set.
        // initMutableState runs on each entry before it is shown.
        downloadedItemList.clear()
        for (downloadBean in downloadManager.getJsonIndexList()) {
            if (downloadBean.downloadStatus == DownloadTaskStatus.Completed
                || downloadBean.downloadStatus == DownloadTaskStatus.SUCCESS
                || downloadBean.downloadDone
            ) {
                downloadBean.initMutableState()
                downloadedItemList.add(downloadBean)
            }
        }
    }

    /**
     *   地图 打开item
     */
    internal fun openDownloadedItem(activity: ComponentActivity, downloadBean: DownloadBean) {
        // Everything here goes through mainViewModelThreadLocal. Because that is a ThreadLocal, it
        // must be called on the thread where the main view model was stored. A LocalFileViewModel
        // bound to that main activity parses the downloaded file path.
        val localVM = BaseViewModel.createViewModelWithParameter(
            mainViewModelThreadLocal.get().activity,
            LocalFileViewModel(
                (mainViewModelThreadLocal.get().activity as Activity)
            ) { mainViewModelThreadLocal.get().activity.activityResultRegistry })
                as LocalFileViewModel
        localVM.parseURLFromLocal(
            mainViewModelThreadLocal.get().activity as Activity
            , null
            ,downloadBean.getFilePath()
        )
        // The main screen is switched from the portal content to the main content before this
        // download activity finishes.
        mainViewModelThreadLocal.get().portalContentVisitableStage.value = false
        mainViewModelThreadLocal.get().mainContentVisible.value = true
        activity.finish()
    }

    /** 删除 已下载 item **/
    internal fun deleteDownloadedItem(context: Context, downloadBean: DownloadBean) {
        //删除提示
        val commonDialog = CommonDialog(context)
        commonDialog.apply {
            show()
            setConfirmText(
                context.getString(
                    R.string.whether_delete,
                    downloadBean.getFileDirPath().substring(downloadBean.getFileDirPath().lastIndexOf(File.separator) + 1)
                )
            )
            setOnButtonListener(object : CommonDialog.DialogClickListener {
                override fun leftOption() {
                    // The row is removed from the displayed list before the manager deletes the
                    // files on disk.
                    if (downloadedItemList.contains(downloadBean)) {
                        downloadedItemList.remove(downloadBean)
                    }
                    downloadManager.deleteDownloadedTaskFile(downloadBean)
                    commonDialog.cancel()
                }

                override fun rightOption() {
                    commonDialog.cancel()
                }
            })
        }
    }

    //删除 已下载 全部选中的文件
    internal fun deleteSelectedDownloadedItems() {
        // Files are deleted and rows removed for each selected entry. The selection state is then
        // reset through downloadedSelectCancel.
        for (downloadBean in downloadedDeleteList) {
            downloadManager.deleteDownloadedTaskFile(downloadBean)
            downloadedItemList.remove(downloadBean)
        }
        downloadedDeleteList.clear()
        downloadedSelectCancel()
    }

    /**
     *   判断 当前的item 是否处于下载状态中
     */
    internal fun isDownloadItem(portalItem: PortalItem): MutableState<DownloadBean?> {
        // A new state object is created on every call. It holds the first downloading entry whose
        // portalItemId matches the item's itemId, or null. Later changes to the downloading list
        // do not update a state already returned.
        val downloadBean = mutableStateOf<DownloadBean?>(null)
        for (element in downloadingItemList) {
            if (element.portalItemId == portalItem.itemId) {
                downloadBean.value = element
                break
            }
        }
        return downloadBean
    }

    /**
     *   已经下载的数据项 选择
     */
    internal fun downloadedItemSelect(index: Int) {
        // Same toggle and bookkeeping as downloadingItemSelect, applied to the downloaded tab. The
        // index must be within downloadedItemList.
        downloadedItemList[index].isChecked.value = !downloadedItemList[index].isChecked.value

        if (downloadedItemList[index].isChecked.value) {
            downloadedDeleteList.add(downloadedItemList[index])
        } else {
            downloadedDeleteList.remove(downloadedItemList[index])
        }
        if (downloadedDeleteList.size == downloadedItemList.size) {
            downloadedSelectAll.value = true
        } else {
            downloadedSelectAll.value = false
        }
        downloadedDeleteConfirmed.value = downloadedDeleteList.size != 0
    }

    /**
     *   已经下载的数据，全选状态下
     *   是否全选
     */
    internal fun downloadedSelectAll() {
        //全选状态取反
        downloadedSelectAll.value = !downloadedSelectAll.value
        // The delete list is cleared and then refilled with every row when select-all turns on, or
        // left empty when it turns off.
        downloadedDeleteList.clear()
        for (downloadBean in downloadedItemList) {
            downloadBean.isChecked.value = downloadedSelectAll.value
            if (downloadedSelectAll.value) {
                downloadedDeleteList.add(downloadBean)
            } else {
                downloadedDeleteList.remove(downloadBean)
            }
        }
        // The delete buttons show exactly when everything is selected.
        downloadedDeleteConfirmed.value = downloadedSelectAll.value
    }

    //已下载状态item 取消全选
    internal fun downloadedSelectCancel() {
        // Leaves selection mode and clears the checkmarks. downloadedDeleteList is not cleared
        // here; deleteSelectedDownloadedItems clears it before calling.
        isDownloadedSelectedState.value = false
        downloadedDeleteConfirmed.value = false
        downloadedSelectAll.value = false
        for (downloadBean in downloadedItemList) {
            downloadBean.isChecked.value = false
        }
    }

    //finish
    internal fun finish(activity: Activity) {
        // Both tabs leave selection mode and drop their checkmarks before the activity finishes.
        downloadingSelectCancel()
        downloadedSelectCancel()
        activity.finish()
    }


    /**
     *  获取未下载完成的数据
     *  以及没有成功获取的数据集合
     */
    private fun getUnfinishedItems(): List<DownloadBean> {
        // This is the complement of the filter in getDownloadedItems. Any entry that is neither
        // Completed nor SUCCESS and lacks downloadDone counts as unfinished. Each result has
        // initMutableState called on it.
        return downloadManager.getJsonIndexList().filter {
            it.downloadStatus != DownloadTaskStatus.Completed
                    && it.downloadStatus != DownloadTaskStatus.SUCCESS
                    && !it.downloadDone
        }.onEach { it.initMutableState() }
    }

    /***
     *      当前是否为 wifi，不是wifi则提示是否使用移动网络下载
     */
    private fun checkNetStatus(context: Context,portalItem: PortalItem){
        // On Wi-Fi the task is added at once. Otherwise the user must confirm: the left button
        // cancels, and only the right button ("allow") queues the download.
        if(!PackTools.isWifi(context)){
            //当前为移动网络，则提示
            val commonDialog = CommonMessageDialog(context)
            commonDialog.apply {
                show()
                setConfirmText(context.getString(R.string.whether_use_mobile_network))
                setMessage(context.getString(R.string.use_mobile_network))
                setOptionText(context.getString(R.string.cancel),context.getString(R.string.allow))
                setOnButtonListener(object : CommonMessageDialog.DialogClickListener{
                    override fun leftOption() {
                        commonDialog.dismiss()
                    }

                    override fun rightOption() {
                        downloadManager.addTask(portalItem)
                        commonDialog.dismiss()
                    }
                })
            }
        }else{
            downloadManager.addTask(portalItem)
        }
    }

    /**
     *  对未下载完成以及未加载成功的项进行重新加载，并执行下载操作
     */
    private fun loadUnfinishedItem(item:DownloadBean,isLocal:Boolean){
        // Runs in viewModelScope, so the work is cancelled along with the view model. With no
        // current portal, the entry is parked as an unload task instead of being loaded.
        viewModelScope.launch {
            if(PortalMangerRepository.instance.getCurrentPortal() == null){
                //没有当前门户，直接添加到未加载集合中
                downloadManager.addUnloadTask(item)
                return@launch
            }
            // The portal item is rebuilt from the stored portalItemId on the current portal.
            val portalItem = PortalItem(
                PortalMangerRepository.instance.getCurrentPortal()!!,item.portalItemId)
            val result = portalItem.load()
            if(result.isSuccess){
                //已加载成功，则直接执行下载
                downloadManager.stopTask(item)
                downloadManager.removeTaskFromList(item)
                downloadManager.deleteDownloadingTaskFile(item)
                downloadManager.addTask(portalItem,isLocal)
            }
            //加载失败
            else if(result.exceptionOrNull() != null){
                //直接添加到未加载集合中
                downloadManager.addUnloadTask(item)
            }
        }
    }
}
