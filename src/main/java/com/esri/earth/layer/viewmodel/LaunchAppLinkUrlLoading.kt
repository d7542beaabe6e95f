/*
 * Starts app link loading only when loadMobileMap is true.
 */
package com.esri.earth.layer.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

internal fun launchAppLinkUrlLoading(model: TOCLayerViewModel,
    viewpoint: ArrayList<String>,
    loadMobileMap: Boolean
) {
    if (loadMobileMap) {
        // NonCancellable replaces the scope's job as parent, so cancelling the view model scope
        // does not stop this loading.
        model.viewModelScope.launch(Dispatchers.Main.immediate + NonCancellable) {
            loadAppLinkUrls(viewpoint, model)
        }
    }
}
