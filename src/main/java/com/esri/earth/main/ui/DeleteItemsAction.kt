/*
 * Callback that asks the drawings view model to delete items.
 */
package com.esri.earth.main.ui

import com.esri.earth.main.viewmodel.MyDrawingsViewModel

internal class DeleteItemsAction(
    private val model: MyDrawingsViewModel
) : () -> Unit {
    override fun invoke() {
        model.deleteItems()
    }
}
