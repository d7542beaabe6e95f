/*
 * Shows a fixed web page in a full-screen activity with a transparent status bar, a waiting
 * indicator and a share button. EarthContentView inflates the layout, configures the window, binds
 * the views, then configures and loads the web view. Its Chrome client closes the waiting
 * indicator when progress reaches 99. The back button and onDestroy both hand the web view to the
 * companion destroy, which tears it down and detaches it; any exception there is caught and
 * printed.
 */
package com.esri.earth.main.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import androidx.compose.runtime.Composable
import com.esri.earth.R
import com.esri.earth.app.BaseActivity
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.widget.webview.BaseWebView

class DesktopActivity : BaseActivity() {

    private var title_back: View ?= null
    private lateinit var title_setting: View
    private lateinit var img_top_right: ImageView
    private lateinit var webview_desktop: BaseWebView

    @Composable
    override fun EarthComposeContent() {
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun EarthContentView() {
        super.EarthContentView()
        setContentView(R.layout.activity_desktop)

        // Transparent status bar drawn over the content
        val window: Window = window
        // Clearing the translucent flag and requesting the layout-fullscreen flags lets content
        // draw under the status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
        // statusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView
            .systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT


        // Only onProgressChanged closes this indicator, once the page reports enough progress.
        PackTools.ShowWaiting(this@DesktopActivity)

        img_top_right = findViewById(R.id.img_top_right)
        img_top_right.setImageDrawable(
            resources.getDrawable(com.esri.resources.R.drawable.ic_desktop_share_icon))
        title_setting = findViewById<View>(R.id.title_setting)
        title_setting.visibility = View.VISIBLE
        // The layout's webview_desktop view must be a BaseWebView, or this cast throws.
        webview_desktop = findViewById<View>(R.id.webview_desktop) as BaseWebView
        title_back = findViewById(R.id.title_back)
        val settings = webview_desktop.settings
        settings.allowFileAccess = true
        settings.javaScriptEnabled = true
        settings.defaultTextEncodingName = "utf-8"
        settings.domStorageEnabled = true
        webview_desktop.requestFocus()
        settings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.displayZoomControls = false
        webview_desktop.isVerticalScrollBarEnabled = false
        webview_desktop.scrollBarStyle =
            View.SCROLLBARS_OUTSIDE_OVERLAY
        // With LOAD_NO_CACHE, every load fetches the page from the network instead of a cached
        // copy.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.allowContentAccess = true
        settings.loadWithOverviewMode = false
        settings.saveFormData = false
        webview_desktop.loadUrl("https://www.esri.com/en-us/arcgis/products/arcgis-earth/overview")
        webview_desktop.webChromeClient = (object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Progress values of 99 and 100 both pass, so the callback can call CloseWaiting
                // more than once. The isFinishing check skips closing while the activity is
                // finishing.
                if (newProgress >= 99) {
                    if (!isFinishing) {
                        PackTools.CloseWaiting()
                    }
                }
                super.onProgressChanged(view, newProgress)
            }
        })
        title_back!!.setOnClickListener {
            // The web view is torn down before finish; onDestroy later calls destroy on the same
            // view again.
            destroy(webview_desktop)
            finish()
        }
        img_top_right.setOnClickListener {
            // An exception from building or starting the share chooser is printed instead of
            // propagating.
            try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://www.esri.com/en-us/arcgis/products/arcgis-earth/overview"
                )
                startActivity(
                    Intent.createChooser(
                        shareIntent,
                        resources.getString(com.esri.resources.R.string.arcgis_earth_download)
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        destroy(webview_desktop)
        super.onDestroy()
    }

    companion object {
        /**
         * Teardown steps are stopLoading, removeAllViews, clearCache(true) (which also drops disk
         * files), clearHistory, destroy, then detach from the parent. A null web view or a missing
         * parent throws inside the try and is only printed.
         */
        fun destroy(webview: WebView?) {
            try {
                webview!!.stopLoading()
                webview.removeAllViews()
                webview.clearCache(true)
                webview.clearHistory()
                webview.destroy()
                (webview.parent as ViewGroup).removeView(webview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
