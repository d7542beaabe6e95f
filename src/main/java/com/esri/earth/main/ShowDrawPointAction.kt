/*
 * When invoked, clears tocVisible and mainContentVisible, then sets drawPointVisible true,
 * switching the view-model visibility state.
 */
package com.esri.earth.main

import com.esri.earth.main.viewmodel.MainViewModel

class ShowDrawPointAction(private val mainViewModel: MainViewModel) : (() -> Unit) {
    override fun invoke() {
        mainViewModel.tocVisible.value = false
        mainViewModel.mainContentVisible.value = false
        mainViewModel.drawPointVisible.value = true
    }
}
