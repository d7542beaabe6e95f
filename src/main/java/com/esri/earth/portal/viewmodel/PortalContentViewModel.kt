/*
 * Drives a portal content browser: queries are built from one shared, mutable
 * PortalContentSearchEntity and run on the IO dispatcher. They go against the current portal or
 * the Living Atlas source, and results land in Compose state such as portalItemList and
 * isLoadingHolder. Filter, sort, search and tab changes each edit that entity, publish it through
 * StateFlows for the UI, and restart from the first page. loadMore then moves startIndex forward
 * by pageLimit and appends later pages. The class also keeps a JSON search history in shared
 * preferences, tracks whether the selected item is a favorite, and opens items as layers through
 * TOCLayerViewModel.
 */
package com.esri.earth.portal.viewmodel

import com.esri.earth.portal.content.entity.GroupTypeTab
import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.sytenix.mapping.PortalItem
import com.sytenix.portal.Portal
import com.sytenix.portal.PortalQueryParameters
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.portal.content.entity.FilterQueryContent
import com.esri.earth.portal.content.entity.PortalContentSearchEntity
import com.esri.earth.portal.content.entity.SortQueryContent
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.portal.repository.PortalContentRepository
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.io.PrefUtils
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


/**
 * A selection of defaults to begin a group tree browsing experience.
 */

val signInList = mutableListOf(
    GroupTypeTab.LivingAtlas,
    GroupTypeTab.Public,
    GroupTypeTab.MyContent,
    GroupTypeTab.MyFavorites,
    GroupTypeTab.MyGroups,
    GroupTypeTab.MyOrganization
)

/**
 * Shorter tab list holding only LivingAtlas and Public, against the six tabs of signInList.
 */
val defaultList = mutableListOf(
    GroupTypeTab.LivingAtlas,
    GroupTypeTab.Public
)

class PortalContentViewModel : BaseViewModel() {
    // Latest query job. getPortalContentList cancels it before starting a new query, and loadMore
    // replaces it with its own job.
    private var job: Job? = null
    // Request tag captured when a first-page query starts; the launched job compares it with the
    // entity's current tag and cancels itself when they differ.
    private var currentRequestTag: String = ""
    var selectedPortalItem: PortalItem? = null
    val gson = Gson()
    val portalViewModel: PortalViewModel =
        createViewModel(this, PortalViewModel::class.java) as PortalViewModel
    private val tocLayerViewModel: TOCLayerViewModel =
        createViewModel(this, TOCLayerViewModel::class.java) as TOCLayerViewModel

    //filter and sort entity
    var isFilter: MutableState<Boolean> = mutableStateOf(false)
    var isSort: MutableState<Boolean> = mutableStateOf(false)
    var isSearch: MutableState<Boolean> = mutableStateOf(false)

    // Starts true so the screen shows loading before the first query. loadMore refuses to run
    // while it is set.
    var isLoadingHolder: MutableState<Boolean> = mutableStateOf(true)
    var portalItemList: SnapshotStateList<PortalItem> = mutableStateListOf()

    //search
    val portalSearchHistoryList: SnapshotStateList<String> =
        androidx.compose.runtime.mutableStateListOf()

    val portalContentRepository = PortalContentRepository()


    // Mutated in place by the update methods and read by every query; resetContentState swaps in a
    // fresh instance.
    var portalContentSearchEntity: PortalContentSearchEntity = PortalContentSearchEntity()

    // Seeded with the shared entity so collectors have a value before any update is emitted.
    private val _portalContentSearchFlow = MutableStateFlow(portalContentSearchEntity)
    val portalContentSearchEntityFlow: StateFlow<PortalContentSearchEntity> =
        _portalContentSearchFlow.asStateFlow()

    // Last filter choices, kept for the filter UI; resetContentState replaces this and sortContent
    // with new defaults.
    var filterQueryContent: FilterQueryContent = FilterQueryContent()
    private val _filterQueryContentFlow = MutableStateFlow(filterQueryContent)
    val filterQueryContentFlow: StateFlow<FilterQueryContent> =
        _filterQueryContentFlow.asStateFlow()

    var sortContent: SortQueryContent = SortQueryContent()
    private val _sortContentFlow = MutableStateFlow(sortContent)
    val sortContentFlow: StateFlow<SortQueryContent> =
        _sortContentFlow.asStateFlow()

    private val _searchContentFlow = MutableStateFlow("")
    val searchContentFlow: StateFlow<String> =
        _searchContentFlow.asStateFlow()



    //favorite
    val isFavoriteItem: MutableState<Boolean> = mutableStateOf(false)

    // Clears the flag at once so the previous item's state is not shown, and stores the item for
    // the add and remove calls. The flag is then set true only when the lookup succeeds with at
    // least one result. A null answer or a failure leaves it false.
    fun isFavoriteItem(portalItem: PortalItem) {
        isFavoriteItem.value = false
        selectedPortalItem = portalItem
        viewModelScope.launch {
            val isFavorite = PortalMangerRepository.instance.isFavorites(selectedPortalItem)
            if (isFavorite == null) {
                isFavoriteItem.value = false
                return@launch
            }
            // For example, a success with 2 results sets true, while a success with 0 results
            // keeps the false set above.
            if ((isFavorite.getOrNull()?.results?.size ?: 0) > 0) {
                isFavoriteItem.value = true
            }
            if (isFavorite.isFailure) {
                isFavoriteItem.value = false
            }
        }

    }

    // Needs an authenticated connection on the repository's current portal; otherwise it closes
    // the waiting indicator it just opened and shows the sign-in-first alert. The repository
    // callback is moved to the main dispatcher before it touches the indicator and Compose state.
    fun addToFavorites(context: Activity) {
        PackTools.ShowWaiting(context)
        if (PortalMangerRepository.instance.currentPortal?.connection
            != Portal.Connection.Authenticated
        ) {
            val warning = context.getString(R.string.sign_in_first)
            PackTools.CloseWaiting()
            PackTools.showAlert(context, warning)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            PortalMangerRepository.instance.addToFavorites(context, selectedPortalItem) {
                viewModelScope.launch(Dispatchers.Main) {
                    PackTools.CloseWaiting()
                    // The callback value is handled as true on success or an exception on failure;
                    // any other value only closes the indicator.
                    if (it == true) {
                        isFavoriteItem.value = true
                    } else if (it is Exception) {
                        PackTools.showAlert(context, it.cause?.message.toString())
                    }
                }
            }
        }
    }

    // Same flow as adding, but without the sign-in check.
    fun removeFromFavorites(context: Activity) {
        PackTools.ShowWaiting(context)
        viewModelScope.launch(Dispatchers.IO) {
            PortalMangerRepository.instance.removeFromFavorites(context, selectedPortalItem) {
                viewModelScope.launch(Dispatchers.Main) {
                    PackTools.CloseWaiting()
                    if (it == true) {
                        // A true result means the item was removed, so the flag becomes false.
                        isFavoriteItem.value = !(it as Boolean)
                    } else if (it is Exception) {
                        PackTools.showAlert(context, it.cause?.message.toString())
                    }
                }

            }
        }
    }

    // Empty terms are ignored. A new term goes to the front, while a repeated term keeps its old
    // position. The whole list is then saved as JSON under the history key.
    fun savePortalContentSearchToLocal(url: String) {
        if (StringHelper.isNullOrEmpty(url)) return
        if (!portalSearchHistoryList.contains(url)) {
            portalSearchHistoryList.add(0, url)
        }
        val json: String = gson.toJson(portalSearchHistoryList)
        PrefUtils.setString(
            mainViewModelThreadLocal.get().activity,
            "ArcGIS_portal_content_search_history",
            json
        )

    }

    // Removes the term and rewrites the stored JSON; any failure is printed, not thrown.
    fun removePortalSearchHistory(url: String) {
        if (StringHelper.isNullOrEmpty(url)) return
        try {
            if (portalSearchHistoryList.contains(url)) {
                portalSearchHistoryList.remove(url)
            }
            val json: String = gson.toJson(portalSearchHistoryList)
            PrefUtils.setString(
                mainViewModelThreadLocal.get().activity,
                "ArcGIS_portal_content_search_history",
                json
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Empties only the stored history; portalSearchHistoryList keeps its entries in memory. An
    // empty stored string reads back as no history.
    fun clearLocalHistory() {
        PrefUtils.setString(
            mainViewModelThreadLocal.get().activity,
            "ArcGIS_portal_content_search_history",
            ""
        )
    }

    // Replaces the in-memory list with the stored one. An empty or "null" stored string, or a
    // stored empty list, leaves the current list untouched.
    fun getPortalSearchHistoryList() {
        // Restores the saved search history from the preferences
        val portalSearchHistoryStr: String? = PrefUtils.getString(
            mainViewModelThreadLocal.get().activity,
            "ArcGIS_portal_content_search_history",
            ""
        )
        val historyList: MutableList<String> = ArrayList()
        if (StringHelper.isNotNullOrEmpty(portalSearchHistoryStr) &&
            !StringHelper.equals("null", portalSearchHistoryStr)
        ) {
            // The TypeToken carries the generic element type so Gson can parse a JSON array of
            // strings into a List.
            val type = object :
                TypeToken<List<String?>?>() {}.type
            val data: List<String> = gson.fromJson(portalSearchHistoryStr, type)
            historyList.addAll(data)
        }

        if (historyList.isNotEmpty()) {
            portalSearchHistoryList.clear()
            portalSearchHistoryList.addAll(historyList)
        }
    }

    // Emits a copy, so later in-place edits to the caller's entity do not alter the emitted value.
    fun updateQuery(portalContentSearchEntity: PortalContentSearchEntity) {
        viewModelScope.launch {
            _portalContentSearchFlow.emit(portalContentSearchEntity.copy())
        }
    }

    //set search content
    fun updateSearchContent(content: String) {
        // Stores the term in the shared entity, publishes it for the search field, and restarts
        // from the first page.
        portalContentSearchEntity.searchContent = content
        viewModelScope.launch {
            _searchContentFlow.emit(content)
        }
        getPortalContentList(portalContentSearchEntity)
    }

    /** Shows the content of [tab]. */
    fun updateTabIndex(tab: GroupTypeTab) {
        // Changing tab restarts the query, and the LivingAtlas tab routes to the Living Atlas
        // request instead of the portal.
        portalContentSearchEntity.groupTag = tab
        getPortalContentList(portalContentSearchEntity)
    }

    // Flows are set through value directly, so the reset shows at once rather than in a launched
    // coroutine as the update methods do.
    fun resetContentState(){
        //clear data or reset it
        isFilter.value = false
        isSort.value = false
        isSearch.value = false
        portalItemList.clear()

        portalContentSearchEntity = PortalContentSearchEntity()
        sortContent = SortQueryContent()
        filterQueryContent = FilterQueryContent()

        _portalContentSearchFlow.value = portalContentSearchEntity
        _searchContentFlow.value = ""
        _sortContentFlow.value = sortContent
        _filterQueryContentFlow.value = filterQueryContent
    }

    //update sort query and reload the content
    fun updateSortQuery(content: SortQueryContent) {
        // The sort field and order are copied into the shared entity before the reload, so the
        // query below already uses them.
        portalContentSearchEntity.sortField = content.query
        portalContentSearchEntity.sortOrder = content.order
        viewModelScope.launch {
            _portalContentSearchFlow.emit(portalContentSearchEntity)
            _sortContentFlow.emit(content)
        }
        getPortalContentList(portalContentSearchEntity)
    }

    //update filter query and reload the content
    fun updateFilterQuery(content: FilterQueryContent) {
        // The filter's dataModified maps to the entity's time field.
        portalContentSearchEntity.dataType = content.dataType
        portalContentSearchEntity.status = content.status
        portalContentSearchEntity.time = content.dataModified

        viewModelScope.launch {
            _portalContentSearchFlow.emit(portalContentSearchEntity)
            _filterQueryContentFlow.emit(content)
        }
        getPortalContentList(portalContentSearchEntity)
    }


    // Starts a new first-page query. It cancels the previous job, records the request tag, shows
    // loading, resets startIndex to 1 and clears the list, all before the job runs. The query
    // itself reads the shared portalContentSearchEntity.
    fun getPortalContentList(
        searchEntity: PortalContentSearchEntity
    ) {
        job?.cancel()
        currentRequestTag = portalContentSearchEntity.requestTag
        isLoadingHolder.value = true
        portalContentSearchEntity.startIndex = 1
        portalItemList.clear()
        // The portal is read once, on the calling thread, before the job starts.
        val queryPortal = portalViewModel.currentPortal()
        // launch returns at once, so these catches see only failures in starting the job; errors
        // inside the job go to the scope's handling.
        try {
            job = viewModelScope.launch(Dispatchers.IO) {
                // If another query changed the tag between capture and start, this job cancels
                // itself and stops at its next suspension point.
                if (currentRequestTag != portalContentSearchEntity.requestTag) {
                    cancel()
                }
                // Living Atlas content comes from a separate URL request, so it runs even when
                // there is no current portal.
                if (portalContentSearchEntity.groupTag == GroupTypeTab.LivingAtlas) {
                    requestLivingAtlas(portalContentSearchEntity)
                    return@launch
                }
                // With no portal, only the spinner stops and the list stays empty.
                if (queryPortal == null) {
                    withContext(Dispatchers.Main) { isLoadingHolder.value = false }
                    return@launch
                }
                val data =
                    requestItemsByRuntime(
                        queryPortal,
                        portalContentSearchEntity
                    ).getOrNull()

                // The shown state is written on the main thread, where a cancelled query no longer writes.
                withContext(Dispatchers.Main) {
                    isLoadingHolder.value = false
                    // An empty or failed result leaves the list as cleared before the job.
                    if (data.isNullOrEmpty()) return@withContext
                    portalItemList.clear()
                    portalItemList.addAll(data)
                }
            }
        } catch (
            e: java.util.concurrent.CancellationException
        ) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Builds query parameters from the entity and runs findItems. Missing parameters, a missing
    // portal, a failed query and zero results each return a success with an empty list, so this
    // result is always a success.
    private suspend fun requestItemsByRuntime(
        queryPortal: Portal?,
        searchEntity: PortalContentSearchEntity
    ): Result<List<PortalItem>> {
        val parameters: PortalQueryParameters =
            portalContentRepository.getPortalQueryParameters(searchEntity)
                ?: return Result.success(mutableListOf())
        if (queryPortal == null) {
            return Result.success(mutableListOf())
        }
        val queryResultResult = queryPortal.findItems(
            parameters
        )
        return if (queryResultResult.getOrNull()?.results?.isNotEmpty() == true) {
            val results = queryResultResult.getOrNull()?.results.orEmpty().toMutableList()
            Result.success(results)
        } else {
            Result.success(mutableListOf())
        }
    }

    // Resolves the Living Atlas URL, fetches items through the repository callback, then stops
    // loading on the main thread and appends the items. onResultMore gets true when nothing came
    // back and false otherwise.
    private suspend fun requestLivingAtlas(
        content: PortalContentSearchEntity,
        onResultMore: ((Boolean) -> Unit)? = null
    ) {
        val urlResult = portalContentRepository.getLivingAtlasUrl(content) ?: return
        val url = urlResult.getOrNull().toString()

        var items: List<PortalItem> = emptyList()
        portalContentRepository.requestLivingAtlas(url) { items = it }
        withContext(Dispatchers.Main) {
            isLoadingHolder.value = false
            if (items.isEmpty()) {
                onResultMore?.invoke(true)
                return@withContext
            }
            // Appends instead of replacing, so the same path serves the first page after the list
            // was cleared and the later pages from loadMore.
            portalItemList.addAll(items)
            onResultMore?.invoke(false)
        }
    }

    // Moves startIndex forward by pageLimit, for example from 1 to 1 + 25 = 26 with a page limit
    // of 25, and appends what comes back. onResultMore(true) signals that there are no more items.
    fun loadMore(onResultMore: ((Boolean) -> Unit)? = null) {
        // No next page while a new query's first page is loading: it would move that query's start.
        if (isLoadingHolder.value) return
        portalContentSearchEntity.startIndex =
            portalContentSearchEntity.startIndex + portalContentSearchEntity.pageLimit
        job = viewModelScope.launch(Dispatchers.IO) {
            if (portalContentSearchEntity.groupTag == GroupTypeTab.LivingAtlas) {
                requestLivingAtlas(portalContentSearchEntity, onResultMore)
                return@launch
            }
            // With no current portal, items ends up null and is reported as no more items.
            val queryPortal = portalViewModel.currentPortal()
            val parameters =
                portalContentRepository.getPortalQueryParameters(portalContentSearchEntity)
            if (parameters == null) {
                onResultMore?.invoke(true)
                return@launch
            }

            val ret = queryPortal?.findItems(
                parameters
            )
            val items = ret?.getOrNull()?.results

            // onResultMore is called on the main thread before the items are appended.
            withContext(Dispatchers.Main) {
                if (items.isNullOrEmpty()) {
                    onResultMore?.invoke(true)
                    return@withContext
                }
                onResultMore?.invoke(false)
                portalItemList.addAll(items)
            }
        }
    }


    // Opens the item as a layer through TOCLayerViewModel. On success it hides the main view
    // model's add-data and edit-URL menus, and it passes the outcome to result either way.
    fun loadPortalItemLayer(item: PortalItem, result: ((Boolean) -> Unit)? = null) {
        tocLayerViewModel.getLayer(item) {
            if (it) {
                mainViewModelThreadLocal.get().addDataMenuVisitableState.value = false
                mainViewModelThreadLocal.get().menuEditUrlVisitableStage.value = false
            }
            result?.invoke(it)
        }
    }


}
