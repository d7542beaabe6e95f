/*
 * When invoked, clears tocVisible, then sets addDataMenuVisitableState true on the view model.
 */
package com.esri.earth.main

import com.esri.earth.main.viewmodel.MainViewModel

class ShowAddDataMenuAction(private val mainViewModel: MainViewModel) : () -> Unit {
    override fun invoke() {
        mainViewModel.tocVisible.value = false
        mainViewModel.addDataMenuVisitableState.value = true
    }
}
