/*
 * Builds the content of a LazyColumn as a single item that hosts a web view of the given HTML over
 * a white background.
 */
package com.esri.earth.identify.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.viewinterop.AndroidView
import com.esri.resources.R

internal class IdentifyDetailItems(private val url: String) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            AndroidView(
                factory = remember(url) { IdentifyDetailWebView(url) },
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.white_color)),
            )
        }
    }
}
