/*
 * Holds the bookmark slides of one portal item and drives the bookmark panel. request loads the
 * item's bookmarks into slideList and switches the shared main view model's panel flags.
 * selectItem shows only the layers a slide lists, and play steps through every slide on a timer.
 * Both move to a slide through flytoItem, which scrolls the list and flies the scene view. It uses
 * the list state and coroutine scope given to init, so without init nothing happens.
 */
package com.esri.earth.bookmark

import android.app.Activity
import android.content.Context

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.sytenix.LoadStatus
import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.view.SceneView
import com.esri.arcgisearth.utils.flyto.EarthViewpoint
import com.esri.arcgisearth.utils.flyto.FlyToHelper
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BookmarkViewModel : BaseViewModel() {

    /**
     * Delay in milliseconds between slides during play.
     */
    private val animatorAfter: Long = 7000

    internal var currentItemId = ""
    internal val slideList = mutableStateListOf<BookmarkBean>()
    internal val isPlaying = mutableStateOf(false)
    internal val currentIndex = mutableStateOf(0)
    /**
     * -1 means no slide is chosen; play and close reset it to this.
     */
    internal val selectedIndex = mutableStateOf(-1)
    internal var state: LazyListState? = null;
    internal var scope: CoroutineScope? = null
    internal var timer: Timer? = null

    // Loads the bookmarks of a new item; an already loaded item only shows the bookmark panel again
    internal fun request(context: Context, itemId: String) {
        if (!StringHelper.isNullOrEmpty(itemId) && currentItemId != itemId) {
            PackTools.ShowWaiting(context as Activity)
            val portal = PortalMangerRepository.instance.getCurrentPortal()
            val item = PortalItem(portal!!, itemId)

            viewModelScope.launch {

                item.load()
                val status = item.loadStatus.value
                // If the item fails to load, only the waiting dialog closes; the previous slides
                // and currentItemId stay as they were.
                if (status != LoadStatus.Loaded) {
                    PackTools.CloseWaiting()
                    return@launch
                }

                val bookmarks = BookmarkHelper.requestBookmarks(context, item)

                // Cleared only after the item loads, so an empty result leaves no slides while
                // currentItemId keeps its old value and the same id can be requested again.
                slideList.clear()

                if (bookmarks == null || bookmarks.size == 0) {
                    val noBookmarkInfo = context.getString(R.string.no_bookmark_set)
                    PackTools.showAlert(context, noBookmarkInfo)
                    PackTools.CloseWaiting()
                    return@launch
                }

                slideList.addAll(bookmarks)
                // Recorded only after bookmarks arrive, so later requests for this id skip
                // loading.
                currentItemId = itemId
                PackTools.CloseWaiting()
                (mainViewModelThreadLocal.get() as MainViewModel).mainContentVisible.value = false
                (mainViewModelThreadLocal.get() as MainViewModel).tocVisible.value = false

                (mainViewModelThreadLocal.get() as MainViewModel).bookmarkVisible.value = true
            }
        } else {
            (mainViewModelThreadLocal.get() as MainViewModel).mainContentVisible.value = false
            (mainViewModelThreadLocal.get() as MainViewModel).tocVisible.value = false

            (mainViewModelThreadLocal.get() as MainViewModel).bookmarkVisible.value = true
        }
    }

    internal fun play() {

        if (slideList.size == 0) {
            return
        }
        isPlaying.value = true
        selectedIndex.value = -1
        // The task captures this counter; the first run at delay 0 shows slide 0 at once. With 3
        // slides, runs at 0, 7 and 14 seconds show slides 0 to 2, and the run at 21 seconds finds
        // index 3 and ends playback.
        var index = 0
        currentIndex.value = index
        timer = Timer()
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {

                if (index >= slideList.size) {
                    timer?.purge()
                    timer?.cancel()
                    isPlaying.value = false
                    return
                }

                currentIndex.value = index
                flytoItem(index)
                index++
            }
        }, 0, animatorAfter)
    }

    /**
     * Hides every opened layer, then shows again only those whose core Layer id appears in the
     * chosen slide's visibleLayersIdList. Layers whose coreLayer is not a Layer stay hidden.
     */
    internal fun selectItem(index: Int) {
        selectedIndex.value = index

        val tocViewModel = createViewModel(this, TOCLayerViewModel::class.java) as TOCLayerViewModel
        val layerList = tocViewModel.userOpenedLayerList

        for (layerEntity in layerList) {
            layerEntity.isVisibility.value = false
            if (layerEntity.coreLayer != null)
                layerEntity.coreLayer!!.isVisible = false

            for (layerId in slideList[index].visibleLayersIdList) {

                if (layerEntity.coreLayer == null || layerEntity.coreLayer !is Layer) {
                    continue
                }
                if ((layerEntity.coreLayer as Layer).id != layerId) {
                    continue
                }
                layerEntity.isVisibility.value = true
                if (layerEntity.coreLayer == null) {
                    break
                }

                layerEntity.coreLayer!!.isVisible = true
                break
            }
        }

        flytoItem(index)
    }

    /**
     * Ends timed playback; the slide last shown stays as currentIndex.
     */
    internal fun stop() {
        timer?.cancel()
        timer?.purge()
        isPlaying.value = false
    }

    /**
     * Hides the bookmark panel and shows the main content again, but the loaded slides stay for
     * the next request.
     */
    internal fun close() {
        selectedIndex.value = -1
        (mainViewModelThreadLocal.get() as MainViewModel).bookmarkVisible.value = false
        (mainViewModelThreadLocal.get() as MainViewModel).mainContentVisible.value = true
    }

    /**
     * Emptying currentItemId makes the next request for any item load it again.
     */
    internal fun removeData() {
        slideList.clear()
        currentItemId = ""
    }

    /**
     * Scrolls the list to the slide even when it has no viewpoint; only a slide with a viewpoint
     * also flies the scene view there, with the duration argument 4.
     */
    internal fun flytoItem(index: Int) {
        scope?.launch {
            if (state != null) {
                state?.animateScrollToItem(index)
            }

            if (slideList[index].viewpoint == null) {
                return@launch
            }

            val sceneView: SceneView? = SceneViewManager.instance.getSceneView()
            val viewpoint = EarthViewpoint(slideList[index].viewpoint!!)
            val  finished = booleanArrayOf(false)
            FlyToHelper.FlyToAsync(sceneView!!, viewpoint, 4f, *finished)
        }
    }

    /**
     * Must be called before flytoItem, which does nothing while scope is null.
     */
    internal fun init(state: LazyListState, scope: CoroutineScope) {
        this.state = state
        this.scope = scope
    }
}
