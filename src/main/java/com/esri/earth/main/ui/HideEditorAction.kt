/*
 * Callback that closes the drawings editor by clearing the view model's showMyDrawingsEditor flag.
 */
package com.esri.earth.main.ui

import com.esri.earth.main.viewmodel.MyDrawingsViewModel

internal class HideEditorAction(
    private val model: MyDrawingsViewModel
) : () -> Unit {
    override fun invoke() {
        model.showMyDrawingsEditor.value = false
    }
}
