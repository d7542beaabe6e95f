/*
 * Builds a click handler that empties the shared search text state.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.runtime.MutableState

internal fun ClearSearchText(displayContent: MutableState<String>): () -> Unit {
    return {
        displayContent.value = ""
    }
}
