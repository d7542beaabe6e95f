/*
 * Flips the view model's isSelectAll flag first, then passes the new value to selectAll, so both
 * stay in step.
 */
package com.esri.earth.main.ui

import com.esri.earth.main.viewmodel.MyDrawingsViewModel

internal class SelectAllToggleAction(
    private val model: MyDrawingsViewModel
) : () -> Unit {
    override fun invoke() {
        model.isSelectAll.value = !model.isSelectAll.value
        model.selectAll(model.isSelectAll.value)
    }
}
