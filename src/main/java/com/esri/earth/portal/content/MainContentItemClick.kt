/*
 * Handles a tap on a portal item. Package types go to the download view model. Any other type is
 * loaded as a layer, checked for favourite status, recorded as selected, and scrolled to after a
 * delay. Web scenes and web maps also close the add-data, edit-URL and portal-content panels and
 * show the main content, while other loaded types hide it.
 */
package com.esri.earth.portal.content

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.sytenix.mapping.PortalItem
import com.sytenix.portal.PortalItemType
import com.esri.earth.download.DownloadViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainContentItemClick(
    private val item: PortalItem,
    private val downloadViewModel: DownloadViewModel,
    private val context: Context,
    private val portalContentViewModel: PortalContentViewModel,
    private val vm: PortalContentViewModel,
    private val index: Int,
    private val coroutineScope: CoroutineScope,
    private val scrollerStage: MutableState<ScrollerStage>,
    private val selectIndex: MutableState<Int>,
    private val listState: LazyListState
) : Function0<Unit> {

    override fun invoke() {
        when (item.type) {
            PortalItemType.MobileScenePackage,
            PortalItemType.ScenePackage,
            PortalItemType.TilePackage,
            PortalItemType.GeoPackage,
                -> {
                // Package items only start a download, so no layer is loaded and selection and
                // scroll state stay unchanged.
                downloadViewModel.addDownloadingItem(context, item)
            }

            else -> {
                if (item.type == PortalItemType.WebScene || item.type == PortalItemType.WebMap) {
                    mainViewModelThreadLocal.get().addDataMenuVisitableState.value = false
                    mainViewModelThreadLocal.get().menuEditUrlVisitableStage.value = false
                    mainViewModelThreadLocal.get().portalContentVisitableStage.value = false
                    mainViewModelThreadLocal.get().mainContentVisible.value = true
                } else {
                    mainViewModelThreadLocal.get().mainContentVisible.value = false

                }
                portalContentViewModel.loadPortalItemLayer(item)
                // 判断当前点击的数据是否是收藏数据
                vm.isFavoriteItem(item)
                // 记录当前点击的下标
                selectIndex.value = index
                // The scroll is launched so the click returns at once. After 500 ms it animates
                // the list to the tapped index.
                coroutineScope.launch {
                    delay(500)
                    listState.animateScrollToItem(index)
                }
                // scrollerStage becomes SLIDING right away, before the delayed scroll runs.
                scrollerStage.value = ScrollerStage.SLIDING

            }
        }
    }
}
