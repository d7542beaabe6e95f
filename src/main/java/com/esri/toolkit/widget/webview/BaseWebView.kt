/*
 * A WebView that adds a User-Agent header carrying the app's version name to pages opened through
 * its loadUrl overloads. Every constructor stores the context first, because initHeader reads it
 * to fill the header map.
 */
package com.esri.toolkit.widget.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

import com.esri.toolkit.utils.PackTools

open class BaseWebView : WebView {
    private val headerMap = HashMap<String, String>()
    private lateinit var mContext: Context


    constructor(context: Context) : super(context) {
        mContext = context
        initHeader()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initHeader()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        mContext = context
        initHeader()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, privateBrowsing: Boolean) : super(
        context,
        attrs,
        defStyle,
        privateBrowsing
    ) {
        mContext = context
        initHeader()
    }

    private fun initHeader() {
        // The value is built once, at construction, and kept for the view's lifetime.
        headerMap["User-Agent"] = "ArcGISEarth/${PackTools.getAppVersionCodeName(mContext)}"
    }

    override fun loadUrl(url: String) {
        // Routes the one-argument form through the header overload so that it also sends the
        // User-Agent.
        super.loadUrl(url, headerMap)
    }

    /**
     * The caller's headers are merged with headerMap; the caller's values take precedence.
     */
    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        // The + operator builds a new map, so neither headerMap nor the caller's map is changed.
        super.loadUrl(url, headerMap + additionalHttpHeaders)
    }
}
