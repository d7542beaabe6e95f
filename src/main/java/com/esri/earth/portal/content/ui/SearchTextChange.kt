/*
 * Builds a text-change callback that writes each new value into the shared state.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.runtime.MutableState

internal fun searchTextChange(displayContent: MutableState<String>): (String) -> Unit {
    return {
        displayContent.value = it
    }
}
