/*
 * Wraps an optional Boolean callback: on true it hides the add-data and edit-URL menus and shows
 * the table of contents through the thread's MainViewModel, then always forwards the result.
 */
package com.esri.earth.layer.viewmodel

import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal

private class TOCLayerViewModelGetLayer2112(
    private val result: ((Boolean) -> Unit)?
) : (Boolean) -> Unit {
    override fun invoke(resultLoading: Boolean) {
        if (resultLoading) {
            (mainViewModelThreadLocal.get() as MainViewModel).addDataMenuVisitableState.value = false
            (mainViewModelThreadLocal.get() as MainViewModel).tocVisible.value = true
            (mainViewModelThreadLocal.get() as MainViewModel).menuEditUrlVisitableStage.value = false
        }
        result?.invoke(resultLoading)
    }
}
