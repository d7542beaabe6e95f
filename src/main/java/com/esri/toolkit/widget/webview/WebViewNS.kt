/*
 * Only turns on nested scrolling at construction; JvmOverloads supplies the one- and two-argument
 * constructors that inflation from XML uses.
 */
package com.esri.toolkit.widget.webview

import android.content.Context
import android.util.AttributeSet

/**
 * The web view of popup and placemark details: a [BaseWebView] that takes part in nested scrolling, so the page
 * scrolls inside the scrolling list that hosts it.
 */
class WebViewNS @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseWebView(context, attrs) {
    init {
        isNestedScrollingEnabled = true
    }
}
