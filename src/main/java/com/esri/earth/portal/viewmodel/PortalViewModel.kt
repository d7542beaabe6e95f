/*
 * Tracks the connection to a portal for the UI and keeps child view models and the saved account
 * in step with it. Loading a portal or swapping in a loaded one stores it as the repository's
 * current portal. It then refreshes the sign-in flag, URL, user name, content tabs, elevations,
 * basemaps and layer list, and saves the account. The refresh methods all read the portal back
 * from PortalMangerRepository, so it must be set there before they run. Enterprise portal URLs are
 * kept in a list mirrored as JSON under one preference key, and two methods fetch items from fixed
 * groups on the public portal.
 */
package com.esri.earth.portal.viewmodel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.sytenix.LoadStatus
import com.sytenix.mapping.PortalItem
import com.sytenix.portal.Portal
import com.sytenix.portal.PortalGroup
import com.sytenix.portal.PortalGroupContentSearchParameters
import com.sytenix.portal.PortalQueryParameters
import com.esri.earth.app.EarthApplication
import com.esri.earth.basemap.repository.BasemapRepository
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.content.entity.GroupTypeTab
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.portal.repository.AccountManager
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.earth.portal.repository.saveEarthAccountStore
import com.esri.earth.terrain.viewmodel.TerrainViewModel
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.io.PrefUtils
import com.esri.toolkit.utils.StringHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PortalViewModel(
) : BaseViewModel() {
    val gson = Gson();
    private val TAG = "PortalViewModel"
    /**
     * Enterprise portal URLs, newest first, an in-memory copy of the JSON stored under
     * "ArcGIS_portal_url_history"; every change rewrites the whole stored list.
     */
    val enterprisePortalURLList = mutableStateListOf<String>()
    private var _isConnected = MutableStateFlow(false)
    val isConnected: StateFlow<Boolean> = _isConnected
    val portalURL = mutableStateOf("")
    val portalUserName = mutableStateOf("")
    /**
     * Shares the repository's MutableState object, so writes here reach every holder of it;
     * JvmName stops the property getter from clashing on the JVM with the isPortalSignIn()
     * function below.
     */
    @get:JvmName("portalSignInState")
    val isPortalSignIn: MutableState<Boolean> = PortalMangerRepository.instance.isPortalSignIn

    /** Callers also read the sign-in state in this form. */
    fun isPortalSignIn(): MutableState<Boolean> = isPortalSignIn
    /**
     * -1 means the tabs have not been counted yet; updatePortalContentTab may set it only after an
     * asynchronous group query.
     */
    val portalContentTabCount = mutableStateOf(-1)
    val portalContentTabList = mutableStateListOf<GroupTypeTab>()

    //initialize the TerrainViewModel
    val terrainViewModel: TerrainViewModel =
        createViewModel(this, TerrainViewModel::class.java) as TerrainViewModel

    /**
     * Created with this view model as owner, like terrainViewModel; loadOnlinePortal restores its
     * layer list after either success or failure.
     */
    val tocLayerViewModel: TOCLayerViewModel =
        createViewModel(this, TOCLayerViewModel::class.java) as TOCLayerViewModel


    fun currentPortal(): Portal? {
        return PortalMangerRepository.instance.currentPortal
    }

    /**
     * load online portal
     * @param url the portal url
     * @param connectionType the portal connection type
     * @param isAutoSaveUserStore save the earth account to the local store
     * @param result the result callback
     */
    fun loadOnlinePortal(
        url: String = "https://www.arcgis.com/",
        connectionType: Portal.Connection,
        isAutoSaveUserStore: Boolean = true,
        result: ((isSuccess: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            val portal = PortalMangerRepository.instance.loadPortal(url, connectionType)
            // collectLatest cancels the handler for an earlier status when a new one arrives, and
            // every later Loaded emission reruns the whole refresh.
            portal.collectLatest { loadStatus ->
                if (loadStatus == LoadStatus.Loaded) {
                    // Must run before updatePortalContentTab, which chooses its tab list from the
                    // sign-in flag set here.
                    isPortalSignIn(loadStatus, connectionType)
                    getPortalURL()
                    getPortalUserName()
                    updatePortalContentTab()
                    terrainViewModel.updateElevations()
                    AccountManager.obin.earthAccount.portalUrl = url
                    BasemapRepository.instance.initDefaultBasemap(viewModelScope)
                    if (isAutoSaveUserStore) {
                        // Saving runs in its own coroutine, so the result callback does not wait
                        // for the write.
                        viewModelScope.launch {
                            (EarthApplication.instance as Context).saveEarthAccountStore(
                                AccountManager.obin.earthAccount
                            )
                        }
                    }
                    tocLayerViewModel.readTOCListFromLocal()
                    withContext(Dispatchers.Main) {
                        result?.invoke(true)
                    }
                } else if (loadStatus is LoadStatus.FailedToLoad) {
                    // The local layer list is restored even when the portal fails to load, and the
                    // callback then reports false.
                    tocLayerViewModel.readTOCListFromLocal()
                    withContext(Dispatchers.Main) {
                        result?.invoke(false)
                    }
                }
            }
        }
    }

    /**
     * Refreshes synchronously around an already created portal. Unlike loadOnlinePortal, it
     * refreshes the basemap list with getTOCBasemapList and always saves the account.
     */
    fun updatePortal(portal: Portal, url: String = "https://www.arcgis.com/", connectionType: Portal.Connection) {
        PortalMangerRepository.instance.updateCurrentPortal(portal)
        // Uses the portal's current load status, so a portal that is not yet Loaded leaves the
        // user signed out.
        isPortalSignIn(portal.loadStatus.value, connectionType)
        getPortalURL()
        getPortalUserName()
        updatePortalContentTab()
        BasemapRepository.instance.getTOCBasemapList(viewModelScope)
        terrainViewModel.updateElevations()
        AccountManager.obin.earthAccount.portalUrl = url
        viewModelScope.launch {
            (EarthApplication.instance as Context).saveEarthAccountStore(AccountManager.obin.earthAccount)
        }
    }


    /**
     * Picks the signed-in or default tab list, then drops its first tab when the portal has no
     * Living Atlas group query or the query finds no groups. For example, four tabs with an empty
     * query give a count of 3.
     */
    fun updatePortalContentTab() {
        val isSignIn = isPortalSignIn.value
        portalContentTabList.clear()
        if (isSignIn) {
            portalContentTabList.addAll(signInList)
        } else {
            portalContentTabList.addAll(defaultList)
        }
        val livingAtlasGroupQuery = currentPortal()?.portalInfo?.livingAtlasGroupQuery
        if (StringHelper.isNullOrEmpty(livingAtlasGroupQuery)) {
            // removeAt(0) needs the chosen base list to hold at least one tab.
            portalContentTabList.removeAt(0)
            portalContentTabCount.value = portalContentTabList.size
        } else {
            // Until this query returns, the count keeps its previous value, or -1 on first use.
            viewModelScope.launch {
                val portalQueryParametersForItems = currentPortal()?.findGroups(
                    portalQueryParameters = PortalQueryParameters(livingAtlasGroupQuery.toString())
                )?.getOrNull()
                // A failed query gives null, which also counts as empty and drops the first tab.
                if (portalQueryParametersForItems?.results.isNullOrEmpty()) {
                    portalContentTabList.removeAt(0)
                }
                portalContentTabCount.value = portalContentTabList.size
            }
        }
    }

    /**
     * A URL already in the list keeps its position instead of moving to the front.
     */
    fun savePortalURLToLocal(url: String) {
        if (!enterprisePortalURLList.contains(url)) {
            enterprisePortalURLList.add(0, url)
        }
        val jsonString = gson.toJson(enterprisePortalURLList)
        // The context comes from the MainViewModel in the thread-local, so one must be set on the
        // calling thread.
        PrefUtils.setString(
            (mainViewModelThreadLocal.get() as MainViewModel).activity as Context,
            "ArcGIS_portal_url_history",
            jsonString
        )
    }

    /**
     * Any exception is printed and swallowed, so the in-memory list may change without being
     * saved.
     */
    fun removePortalURLToLocal(url: String) {
        try {
            if (enterprisePortalURLList.contains(url)) {
                enterprisePortalURLList.remove(url)
            }

            val jsonString = gson.toJson(enterprisePortalURLList)
            PrefUtils.setString(
                (mainViewModelThreadLocal.get() as MainViewModel).activity as Context,
                "ArcGIS_portal_url_history",
                jsonString
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearPortalLocalURL() {
        enterprisePortalURLList.clear()
        // Writes an empty string, which getPortalURLHistoryList reads as no history.
        PrefUtils.setString(
            (mainViewModelThreadLocal.get() as MainViewModel).activity as Context,
            "ArcGIS_portal_url_history",
            ""
        )
    }

    fun getPortalURLHistoryList() {
        try {
            val portalURLHistory = PrefUtils.getString(
                (mainViewModelThreadLocal.get() as MainViewModel).activity as Context,
                "ArcGIS_portal_url_history",
                ""
            )
            // The literal "null", which Gson writes for a null list, is treated the same as an
            // empty value.
            val historyList = if (
                StringHelper.isNotNullOrEmpty(portalURLHistory)
                && !StringHelper.equals("null", portalURLHistory)
            ) {
                val json = portalURLHistory
                val turnsType = object : TypeToken<List<String>>() {}.type
                gson.fromJson<List<String>>(json, turnsType)
            } else {
                arrayListOf()
            }
            // Empty stored history leaves the in-memory list as it is instead of clearing it.
            if (historyList.isEmpty()) {
                return
            }
            enterprisePortalURLList.clear()
            enterprisePortalURLList.addAll(historyList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun uploadFileToPortal(
        context: Context,
        callback: PortalMangerRepository.UploadStatusCallback,
        fileTitle: String,
        fileName: String,
        filePath: String,
        thumbnail: ByteArray?,
        snippest: String,
        description: String,
        tags: Array<String>
    ) {
        // Runs the upload on the IO dispatcher; progress and outcome reach the caller only through
        // the repository callback.
        viewModelScope.launch(Dispatchers.IO) {
            PortalMangerRepository.instance.uploadFileToPortal(
                context,
                callback,
                fileTitle,
                fileName,
                filePath,
                thumbnail,
                snippest,
                description,
                tags
            )
        }
    }

    internal fun getPortalURL() {
        // Falls back to the public portal address when there is no current portal or its URL is
        // null or empty.
        portalURL.value = if (currentPortal()?.url.isNullOrEmpty()) {
            "https://www.arcgis.com/"
        } else {
            currentPortal()?.url.toString()
        }
    }

    internal fun isPortalSignIn(
        loadStatus: LoadStatus = LoadStatus.NotLoaded,
        connectionType: Portal.Connection
    ) {
        if (loadStatus == LoadStatus.Loaded && connectionType == Portal.Connection.Authenticated) {
            isPortalSignIn.value = true
        } else {
            isPortalSignIn.value = false
        }
        // Mirrors the sign-in result into the account's isNeedLogin flag, which is saved with the
        // account.
        AccountManager.obin.earthAccount.isNeedLogin = isPortalSignIn.value
    }

    internal fun getPortalUserName() {
        val currentPortal = PortalMangerRepository.instance.currentPortal
        // The name is read before any user load below, so it shows whatever the user object holds
        // at this moment.
        portalUserName.value = if (currentPortal?.user == null) {
            ""
        } else {
            currentPortal.user?.username.toString()
        }
        // Loads the user only when it is NotLoaded, and loads the thumbnail only if that load
        // leaves the user Loaded.
        if (currentPortal?.user?.loadStatus?.value == LoadStatus.NotLoaded) {
            viewModelScope.launch {
                currentPortal?.user?.load()
                if (currentPortal?.user?.loadStatus?.value == LoadStatus.Loaded) {
                    currentPortal?.user?.thumbnail?.load()
                }
            }
        }
    }

    /**
     * Fetches up to 100 items from a fixed group on the public portal; a failure to load the group
     * or to search it passes null to result.
     */
    fun getGalleryList(
        result: ((List<PortalItem>?) -> Unit)
    ) {
        val portalQueryParameters = PortalGroupContentSearchParameters.items()
        portalQueryParameters.limit = 100
        viewModelScope.launch {
            val portalGroup = PortalGroup(
                Portal("https://www.arcgis.com"),
                "59149e07b28c40f8aec21af3ed42386b"
            )
            portalGroup.load().onSuccess {
                portalGroup.findItems(portalQueryParameters).onSuccess {
                    result(it.results)
                }.onFailure {
                    result(null)
                }

            }.onFailure {
                result(null)
            }
        }
    }

    fun getARList(
        result: ((List<PortalItem>?) -> Unit)
    ) {
        val portalQueryParameters = PortalGroupContentSearchParameters.items()
        portalQueryParameters.limit = 100
        viewModelScope.launch {
            val portalGroup = PortalGroup(
                Portal("https://www.arcgis.com"),
                "15aa853c2294484590f4e8821dde49ad"
            )
            portalGroup.load().onSuccess {
                portalGroup.findItems(portalQueryParameters).onSuccess {
                    // The cast needs the results to be an ArrayList, and the list is shuffled in
                    // place before two items are taken.
                    result(randomAndSubList(it.results as ArrayList<PortalItem>))
                }.onFailure {
                    result(null)
                }

            }.onFailure {
                result(null)
            }
        }
    }

    /**
     * Shuffles the list in place and returns at most count items. For example, 5 items with count
     * 2 give a view of the first 2 after the shuffle, while 1 item is returned unchanged.
     */
    fun randomAndSubList(list: ArrayList<PortalItem>, count: Int = 2): List<PortalItem> {
        if (list.isEmpty()) {
            return list
        }
        list.shuffle()
        return if (list.size > count) list.subList(0, count) else list
    }

    /**
     * Returns the same state object as portalURL, so writes through it update the property.
     */
    fun getPortalURL_2(): MutableState<String> {
        return portalURL
    }

    fun getPortalUserName_2(): MutableState<String> {
        return portalUserName
    }
}
