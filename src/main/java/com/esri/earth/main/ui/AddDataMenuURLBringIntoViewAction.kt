/*
 * Builds a suspend block that, when launched in a coroutine, scrolls the element attached to the
 * given requester into view.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope

fun AddDataMenuURLBringIntoViewAction(bringIntoViewRequester: BringIntoViewRequester): suspend CoroutineScope.() -> Unit = {
    bringIntoViewRequester.bringIntoView()
}
