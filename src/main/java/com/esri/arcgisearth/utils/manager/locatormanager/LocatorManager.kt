/*
 * Builds and keeps the geocoding locator choices offered to the user, taken from a mobile scene
 * package's own locator and from the current portal's geocode helper services. reflashLocatorTask
 * rebuilds the observable locatorList, where type 1 marks the package entry and type 0 a portal
 * entry, and may replace the shared locatorTask and BaseConfig.LOCATORTASKURI. getLocatorInfo
 * loads each portal locator before adding it to the list. The loadLocatorTask overloads bring a
 * task to Loaded and report through ManagerCallBack, while add and insert fill the separate
 * locators list once a task has loaded. getInstance hands out one shared instance, so every caller
 * sees the same lists and the same current locatorTask.
 */
package com.esri.arcgisearth.utils.manager.locatormanager

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.sytenix.LoadStatus
import com.sytenix.mapping.MobileScenePackage
import com.sytenix.portal.Portal
import com.sytenix.tasks.geocode.LocatorTask
import com.esri.earth.app.BaseConfig
import com.esri.earth.geosearch.bean.GeocodeBean
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.toolkit.utils.StringHelper
import kotlinx.coroutines.flow.collectLatest

class LocatorManager private constructor() :
    BaseLocatorManager() {
    /**
     * Filled only by add and insert and emptied by clear; it is separate from locatorList, which
     * holds the entries shown for search.
     */
    override val locators: ArrayList<LocatorTask> = ArrayList()
    /**
     * Set from the first loaded package in reflashLocatorTask; later refreshes without a package
     * leave it unchanged.
     */
    var mobileLocator: LocatorTask? = null
    /**
     * Built from BaseConfig.LOCATORTASKURI when the instance is created, and rebuilt whenever
     * reflashLocatorTask changes that URI.
     */
    var locatorTask =
        LocatorTask(BaseConfig.LOCATORTASKURI)
    /**
     * A Compose snapshot list, so composables that read it recompose when reflashLocatorTask
     * clears it or adds to it.
     */
    var locatorList: SnapshotStateList<GeocodeBean> = mutableStateListOf<GeocodeBean>()


    suspend fun loadLocatorTask(
        locator: LocatorTask,
        activityPortal: Portal?,
        managerCallBack: ManagerCallBack<Any>
    ) {
        // A task that is already loaded is reported at once, and its status is not observed.
        if (locator.loadStatus.value == LoadStatus.Loaded) {
            managerCallBack.onSuccess(locator)
            return
        }
        // NotLoaded starts a load and FailedToLoad retries it; a task that is already loading is
        // only observed.
        if (locator.loadStatus.value == LoadStatus.NotLoaded) {
            locator.load()
        } else if (locator.loadStatus.value is LoadStatus.FailedToLoad) {
            locator.retryLoad()
        }
        // Suspends the caller while status changes are observed, and each Loaded emission calls
        // onSuccess. Errors are reported only when no portal was passed in.
        locator.loadStatus.collectLatest {
            if (it == LoadStatus.Loaded) {
                managerCallBack.onSuccess(locator)
            } else if (it is LoadStatus.FailedToLoad || it == LoadStatus.NotLoaded) {
                if (activityPortal == null) {
                    managerCallBack.onError("")
                }
            }
        }
    }

    /**
     * Same flow as the overload above, but onError is called for every failed or not-loaded
     * status, whatever the portal.
     */
    suspend fun loadLocatorTask(
        locator: LocatorTask,
        managerCallBack: ManagerCallBack<Any>
    ) {
        if (locator.loadStatus.value == LoadStatus.Loaded) {
            managerCallBack.onSuccess(locator)
            return
        }
        if (locator.loadStatus.value == LoadStatus.NotLoaded) {
            locator.load()
        } else if (locator.loadStatus.value is LoadStatus.FailedToLoad) {
            locator.retryLoad()
        }
        locator.loadStatus.collectLatest {
            if (it == LoadStatus.Loaded) {
                managerCallBack.onSuccess(locator)
            } else if (it is LoadStatus.FailedToLoad || it == LoadStatus.NotLoaded) {
                managerCallBack.onError("")
            }
        }
    }


    /**
     *  重新拼装List
     * */
    suspend fun reflashLocatorTask(
        mobileScenePackage: Array<MobileScenePackage?>
    ) {
        // The package path runs first. If the first package is loaded and has a locator, the list
        // becomes that package entry followed by the portal's first geocode service. Otherwise
        // control falls through to the portal-only path below.
        val portal = PortalMangerRepository.getInstance().getCurrentPortal()
        if (mobileScenePackage.isNotEmpty()) {
            mobileScenePackage[0]?.run {
                if (this.loadStatus.value == LoadStatus.Loaded) {
                    if (this.locatorTask != null) {
                        mobileLocator = this.locatorTask
                        val bean = GeocodeBean()
                        // The name falls back to "UnName" when locatorInfo is null or its
                        // description is null or empty.
                        if (mobileLocator?.locatorInfo != null) {
                            val name = mobileLocator?.locatorInfo?.description
                            if (StringHelper.isNotNullOrEmpty(name)) {
                                bean.name = name.toString()
                            } else {
                                bean.name = "UnName"
                            }
                        } else {
                            bean.name = "UnName"
                        }
                        bean.url = mobileLocator?.uri.toString()
                        bean.type = 1
                        locatorList.clear()
                        locatorList.add(0, bean)
                        // Errors from the portal lookup are only printed, so the package entry
                        // stays in the list.
                        if (portal != null && portal.loadStatus.value == LoadStatus.Loaded) {
                            try {
                                portal.portalInfo?.helperServices?.geocode?.run {
                                    if (this.size > 0) {
                                        getLocatorInfo(this[0])
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // The list is cleared before the package entry is added, so repeated calls
                        // with the same package keep a single mobile entry.
                        return
                    }
                }
            }
        }
        // Nothing changes when the portal is null or not yet loaded.
        if (portal != null && portal.loadStatus.value == LoadStatus.Loaded) {
            if (locatorList.size > 0) {
                // The first entry is saved before clearing so the code can tell whether it came
                // from a package.
                val loadedBean = locatorList[0]
                locatorList.clear()
                // The portal entry is added first, then the saved package entry is inserted at
                // index 0. For example, [package, oldPortal] becomes [package, newPortal].
                if (loadedBean.type == 1) {
                    try {
                        portal.portalInfo?.helperServices?.geocode?.run {
                            if (this.size > 0) {
                                getLocatorInfo(this[0])
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                    try {
                        locatorList.add(0, loadedBean)
                        // Even when the package is not loaded, a locator URI from the package
                        // becomes the shared default URI.
                        if (mobileScenePackage.isNotEmpty()) {
                            mobileScenePackage[0]?.locatorTask?.uri?.let {
                                BaseConfig.LOCATORTASKURI = it.toString()
                                locatorTask = LocatorTask(BaseConfig.LOCATORTASKURI)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return
                } else {
                    // The earlier first entry came from the portal. The portal's first geocode URL
                    // becomes the default URI and locatorTask, and its entry is added again.
                    try {
                        locatorList.clear()
                        portal.portalInfo?.helperServices?.geocode?.run {
                            if (this.size > 0) {
                                BaseConfig.LOCATORTASKURI = this[0]
                                locatorTask = LocatorTask(BaseConfig.LOCATORTASKURI)
                                getLocatorInfo(this[0])
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                }
            } else {
                // With an empty list, the portal's first geocode URL likewise becomes the default
                // and the only entry.
                try {
                    locatorList.clear()
                    portal.portalInfo?.helperServices?.geocode?.run {
                        if (this.size > 0) {
                            BaseConfig.LOCATORTASKURI = this[0]
                            locatorTask = LocatorTask(BaseConfig.LOCATORTASKURI)
                            getLocatorInfo(this[0])
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * A task that is not loaded starts loading, and the caller suspends while status is observed;
     * it is appended for each Loaded emission seen.
     */
    override suspend fun add(locatorTask: LocatorTask) {
        if (locatorTask.loadStatus.value == LoadStatus.Loaded) {
            locators.add(locatorTask)
        } else {
            locatorTask.load()
            locatorTask.loadStatus.collectLatest {
                if (locatorTask.loadStatus.value == LoadStatus.Loaded) {
                    locators.add(locatorTask)
                }
            }
        }
    }

    override suspend fun insert(index: Int, locatorTask: LocatorTask) {
        // A negative index is ignored. An index past the end makes ArrayList.add throw when the
        // insert happens.
        if (index < 0) return
        if (locatorTask.loadStatus.value == LoadStatus.Loaded) {
            locators.add(index, locatorTask)
        } else {
            locatorTask.load()
            locatorTask.loadStatus.collectLatest {
                if (it == LoadStatus.Loaded) {
                    locators.add(index, locatorTask)
                }
            }
        }
    }

    override fun clear() {
        locators.clear()
    }

    /**
     * Each call loads a new task. On success it appends a type 0 entry named by the locator's
     * description, or by the URL when there is none; a failed load adds nothing.
     */
    private suspend fun getLocatorInfo(url: String) {
        val task = LocatorTask(url)
        val load = task.load()
        if (load.isSuccess) {
            val bean = GeocodeBean()
            bean.type = 0
            bean.url = url
            bean.name = task.locatorInfo?.description ?: url
            locatorList.add(bean)
        }
    }

    companion object {

        private const val TAG = "AGELocatorManager"

        @Volatile
        private var locatorManager: LocatorManager? = null

        fun getInstance(): LocatorManager {
            if (locatorManager == null) {
                synchronized(LocatorManager::class.java) {
                    if (locatorManager == null) {
                        locatorManager = LocatorManager()
                    }
                }
            }
            return locatorManager!!
        }
    }
}
