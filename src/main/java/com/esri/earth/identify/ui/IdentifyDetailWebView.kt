/*
 * Factory that builds a WebViewNS to show an HTML string. It turns file and content access off,
 * turns JavaScript and DOM storage on, and disables caching. It then attaches the download and
 * chrome handlers and loads the markup.
 */
package com.esri.earth.identify.ui

import android.content.Context
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings

import com.esri.toolkit.widget.webview.WebViewNS

internal class IdentifyDetailWebView(private val url: String) : (Context) -> WebViewNS {

    override fun invoke(context: Context): WebViewNS {
        return WebViewNS(context).apply {
            settings.apply {
                allowFileAccess = false
                javaScriptEnabled = true
                defaultTextEncodingName = "utf-8"
                domStorageEnabled = true
                requestFocus()
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                displayZoomControls = false
                isVerticalScrollBarEnabled = false
                scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                cacheMode = WebSettings.LOAD_NO_CACHE
                allowContentAccess = false
                loadWithOverviewMode = false
                saveFormData = false
            }
            // Returning true consumes long presses, so the default selection and context menu
            // never appear.
            setOnLongClickListener { true }
            //Sets a DownloadListener to be invoked when the page requests a download
            setDownloadListener(MyWebViewDownLoadListener(context))
            webChromeClient = WebChromeClient()
            // The url field is passed as the data argument, so its text is rendered as HTML markup
            // rather than fetched as an address.
            loadDataWithBaseURL(null, this@IdentifyDetailWebView.url, "text/html", "UTF-8", "")
            // A fully transparent background lets the white Compose background behind the view
            // show through.
            setBackgroundColor(0x00000000)
        }
    }
}
