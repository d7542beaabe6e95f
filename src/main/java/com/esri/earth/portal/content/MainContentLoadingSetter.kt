/*
 * Callback that writes the given loading flag into the shared state.
 */
package com.esri.earth.portal.content

import androidx.compose.runtime.MutableState

class MainContentLoadingSetter(
    private val isLoadingMore: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        isLoadingMore.value = loading
    }
}
