/*
 * A focus-change callback that, when the observed node or any descendant holds focus, launches a
 * coroutine on the given scope to scroll the node into view.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BringIntoViewOnFocus(
    private val coroutineScope: CoroutineScope,
    private val bringIntoViewRequester: BringIntoViewRequester,
) : (FocusState) -> Unit {

    override fun invoke(focusState: FocusState) {
        if (focusState.hasFocus || focusState.isFocused) {
            // bringIntoView suspends, so it must run inside a coroutine.
            coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
        }
    }
}
