/*
 * Holds a legend panel's state: a loading flag and a list of legend groups that Compose observes.
 * It also holds three pixel heights, computed once in the constructor from the screen and fixed
 * dimensions. Loading refills the list from a repository, and exit hands visibility back to the
 * view model held by the thread-local.
 */
package com.esri.earth.legend

import android.content.Context

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools

import kotlinx.coroutines.launch

class LegendViewModel(private val context: Context) : BaseViewModel() {
    internal val isLoading = mutableStateOf(false)

    internal val legendList = mutableStateListOf<LegendGroup>()

    private val legendRepository: LegendRepository = LegendRepository()

    internal var MIN_HEIGHT: Float
    internal var MIDDLE_HEIGHT: Float
    internal var MAX_HEIGHT: Float

    init {
        // The largest height is the screen height minus coverBarHeight minus 32dp, all in pixels.
        // The middle and smallest heights are the fixed 216dp and 72dp.
        MAX_HEIGHT = (PackTools.getScreenHeight(context)
                - PackTools.coverBarHeight(context)
                - PackTools.dimen2px(context, R.dimen.dp_32)).toFloat()
        MIDDLE_HEIGHT = PackTools.dimen2px(context, R.dimen.dp_216).toFloat()
        MIN_HEIGHT = PackTools.dimen2px(context, R.dimen.dp_72).toFloat()
    }

    internal fun getVisibleLayerLegendList() {
        viewModelScope.launch {
            isLoading.value = true
            // Clearing before adding keeps repeated calls from stacking duplicate groups in the
            // list.
            legendList.clear()
            legendList.addAll(legendRepository.getLegendList())
            isLoading.value = false
        }
    }

    internal fun exit() {
        // Hides the legend and shows the main content by flipping two flags on the view model held
        // by the thread-local.
        mainViewModelThreadLocal.get().legendVisible.value = false
        mainViewModelThreadLocal.get().mainContentVisible.value = true
    }
}
