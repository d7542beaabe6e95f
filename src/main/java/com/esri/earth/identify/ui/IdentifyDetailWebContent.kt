/*
 * Renders an HTML string as a lazy list item by hosting a WebViewNS inside Compose. remember keyed
 * on url keeps one factory lambda per string, and AndroidView calls that factory to build the view
 * and load its content.
 */
package com.esri.earth.identify.ui

import android.content.Context
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.viewinterop.AndroidView
import com.esri.resources.R
import com.esri.toolkit.widget.webview.WebViewNS

/**
 * IdentifyDetailWebContent
 *
 * Handles web browser content in KML metadata
 */
class IdentifyDetailWebContent(
    private val url: String
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(p1: LazyItemScope) {
        val modifier = Modifier.fillMaxSize().background(colorResource(R.color.white_color))
        // Keying on url means a changed string yields a new factory, while the same string reuses
        // the remembered one across recompositions.
        val factory = remember(url) {
            { context: Context ->
                WebViewNS(context).apply {
                    settings.apply {
                        allowFileAccess = true
                        javaScriptEnabled = true
                        defaultTextEncodingName = "utf-8"
                        setDomStorageEnabled(true)
                    }
                    this.requestFocus()
                    settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                    settings.setDisplayZoomControls(false)
                    isVerticalScrollBarEnabled = false
                    scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                    settings.cacheMode = WebSettings.LOAD_NO_CACHE
                    settings.allowContentAccess = false
                    settings.loadWithOverviewMode = false
                    settings.saveFormData = false

                    // Returning true consumes every long press, so no default long-press handling
                    // runs.
                    setOnLongClickListener { true }
                    // Download requests from the page are passed to MyWebViewDownLoadListener.
                    setDownloadListener(MyWebViewDownLoadListener(context))

                    webChromeClient = WebChromeClient()
                    val data = this@IdentifyDetailWebContent.url
                    // The url value is loaded as text/html content rather than fetched as an
                    // address; with a null base URL, relative links have nothing to resolve
                    // against, and the empty last argument is the history URL.
                    this.loadDataWithBaseURL(null, data, "text/html", "UTF-8", "")
                    // Color 0 is fully transparent, so the modifier's white background shows
                    // through the page.
                    setBackgroundColor(0)
                }
            }
        }
        AndroidView(
            factory = factory,
            modifier = modifier
        )
    }
}
