/*
 * Hides the add-data and URL-edit menus and shows the TOC on the MainViewModel taken from the
 * thread-local holder.
 */
package com.esri.earth.layer.viewmodel

import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal

internal object TOCLayerViewModelOpenArcGISMapHideMenus: Function1<Boolean,Unit> {
    /**
     * The Boolean argument is ignored.
     */
    override fun invoke(p1: Boolean) {
        (mainViewModelThreadLocal.get() as MainViewModel). addDataMenuVisitableState.value = false
        (mainViewModelThreadLocal.get() as MainViewModel).tocVisible.value = true
        (mainViewModelThreadLocal.get() as MainViewModel). menuEditUrlVisitableStage.value = false}
}
