/*
 * Callback that writes the given flag into the shared isLoadingMore state, so anything reading
 * that state sees the new value.
 */
package com.esri.earth.portal.content

import androidx.compose.runtime.MutableState

class MainContentLoadingMoreSetter(
    private val isLoadingMore: MutableState<Boolean>
) : Function1<Boolean, Unit> {

    override fun invoke(isLoadingMoreIn: Boolean) {
        isLoadingMore.value = isLoadingMoreIn
    }
}
