/*
 * Fills a lazy column with a full-width spacer followed by a WebView that renders the view model's
 * preview description as HTML. The WebView is built once in the AndroidView factory, so the
 * description is read when the view is created, not on later recompositions.
 */
package com.esri.earth.drawing.ui

import android.view.View
import android.webkit.WebSettings
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.esri.earth.drawing.DrawingsViewModel
import com.esri.toolkit.widget.webview.WebViewNS

internal class LazyColumnContent(private val viewModel: DrawingsViewModel) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            Spacer(modifier = Modifier.fillMaxWidth())
        }
        lazyColumn.item {
            AndroidView(
                factory = { context ->
                    WebViewNS(context).apply {
                        with(settings) {
                            // File access, content access, JavaScript and DOM storage are switched
                            // on for the rendered HTML, and caching is off.
                            allowFileAccess = true
                            javaScriptEnabled = true
                            defaultTextEncodingName = "utf-8"
                            domStorageEnabled = true
                            requestFocus()
                            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                            displayZoomControls = false
                            isVerticalScrollBarEnabled = false
                            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                            cacheMode = WebSettings.LOAD_NO_CACHE
                            allowContentAccess = true
                            loadWithOverviewMode = false
                            saveFormData = false
                        }
                        // Returning true consumes long clicks, so the WebView's default long-press
                        // handling does not run.
                        setOnLongClickListener {
                            true
                        }
                        // Loads the HTML string directly as UTF-8 text/html with a null base URL.
                        loadDataWithBaseURL(
                            null,
                            viewModel.getPreviewDescription(),
                            "text/html",
                            "UTF-8",
                            ""
                        )
                    }
                },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
