/*
 * Shows the app's version and build number, and turns taps on its rows into outside destinations:
 * a feedback email, knowledge base and license pages in a chooser, a contributors page, a help
 * page in a Custom Tab, and a desktop screen. The BaseActivity hooks split the setup: preLoad
 * stores the context, EarthContentView inflates the layout, adjusts the window, binds the rows and
 * registers this activity as their click listener, and initData fills the two version labels.
 * Every tap except back goes through onClick, which branches on the view id.
 */
package com.esri.earth.main.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.intl.Locale
import com.esri.earth.R
import com.esri.earth.app.BaseActivity
import com.esri.earth.app.BaseConfig
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.utils.PackTools
import com.esri.resources.R as ResR

class AboutActivity : BaseActivity(), View.OnClickListener {
    /**
     * Assigned in preLoad and read in initData and onClick; being lateinit, any read before
     * preLoad runs throws.
     */
    private lateinit var mContext: Context
    private var rl_back_title: RelativeLayout? = null
    private var rl_feed_back: RelativeLayout? = null
    private var rl_know: RelativeLayout? = null
    private var rl_licensing: RelativeLayout? = null
    /**
     * Unlike the other rows this one is lateinit, so it has no null state once EarthContentView
     * has bound it.
     */
    private lateinit var rl_help: RelativeLayout
    private var rl_contributors: RelativeLayout? = null
    private var rl_introduce: RelativeLayout? = null
    private var rl_arcgis_earth_desktop: RelativeLayout? = null

    private var tv_app_version: TextView? = null
    private var tv_version_num: TextView? = null

    override fun preLoad() {
        super.preLoad()
        this.mContext=this
    }

    override fun EarthContentView() {
        super.EarthContentView()
        setContentView(R.layout.activity_about)
        val window: Window = getWindow()
        // Clears translucent, keep-screen-on and fullscreen, then lays content out behind the
        // status bar so the transparent bar color set below shows the layout underneath.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
        )
        window.setStatusBarColor(Color.TRANSPARENT)
        rl_back_title = findViewById(R.id.rl_back_title)
        rl_feed_back = findViewById(R.id.rl_feed_back)
        rl_know = findViewById(R.id.rl_know)
        rl_licensing = findViewById(R.id.rl_licensing)
        rl_contributors = findViewById(R.id.rl_contributors)
        rl_introduce = findViewById(R.id.rl_introduce)
        rl_help = findViewById(R.id.rl_help)
        rl_help.setOnClickListener(this)
        tv_app_version = findViewById(R.id.tv_app_version)
        tv_version_num = findViewById(R.id.tv_version_num)
        rl_arcgis_earth_desktop = findViewById(R.id.rl_arcgis_earth_desktop)
        // Back closes the screen through its own lambda, so onClick needs no branch for it; each
        // !! throws if the layout lacks that id.
        rl_back_title!!.setOnClickListener { finish() }
        rl_feed_back!!.setOnClickListener(this)
        rl_know!!.setOnClickListener(this)
        rl_licensing!!.setOnClickListener(this)
        rl_contributors!!.setOnClickListener(this)
        rl_introduce!!.setOnClickListener(this)
        rl_arcgis_earth_desktop!!.setOnClickListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Relies on EarthContentView having bound both labels first, otherwise !! throws.
        tv_app_version!!.text = EarthEnvironment.getAppVersionCode()
        tv_version_num!!.text = PackTools.getAppVersionBuildCode(mContext)
    }

    override fun onClick(v: View) {
        val i: Intent
        val uri: Uri

        when (v.id) {
            R.id.rl_feed_back -> { //Press "Feedback" to jump to the mail interface

                // Three cases: no current portal gives an empty name, a portal without a signed-in
                // user gives a placeholder built from the app name, and otherwise the user's full
                // name is used.
                val fullName: String = if (PortalMangerRepository.getInstance().currentPortal != null) {
                    if (PortalMangerRepository.getInstance().currentPortal?.user != null) {
                        PortalMangerRepository.getInstance().currentPortal!!.user!!.fullName
                    } else {
                        mContext.getString(ResR.string.format_feed_back_user_name,getString(ResR.string.app_name_title))
                    }

                } else{
                    ""
                }
                // The four arguments fill the body template in order: app name, version, build
                // code, then the name chosen above.
                val BODY_tip = getString(
                    ResR.string.eaf_feedback_email_body, *arrayOf<Any>(
                        getString(ResR.string.app_name_title),
                        EarthEnvironment.getAppVersionCode(),
                        PackTools.getAppVersionBuildCode(this),
                        fullName
                    )
                )
                // If no app can handle the mailto intent, startActivity throws and the catch shows
                // an alert instead of crashing.
                try {
                    val mailBody = getString(
                        ResR.string.feed_back_title,
                        getString(ResR.string.app_name_title)
                    )
                    // Builds a mailto URI from the address resource with no fragment.
                    uri = Uri.fromParts(
                        "mailto",
                        mContext.resources
                            .getString(ResR.string.mail_address), null
                    )
                    i = Intent(Intent.ACTION_SENDTO, uri).apply {
                        putExtra(Intent.EXTRA_SUBJECT, mailBody)
                        putExtra(Intent.EXTRA_TEXT, BODY_tip)
                    }
                    val title: CharSequence = mContext.getString(ResR.string.feed_back_send)

                    val chooser: Intent = Intent.createChooser(i, title)
                    startActivity(i)
                    // The launched app slides in from the bottom while this screen stays in place.
                    overridePendingTransition(ResR.anim.activity_in_bottom, ResR.anim.activity_stay)

                } catch (er: Exception) {
                    val text = mContext.getString(ResR.string.feed_back_no_email)
                    PackTools.showAlert(this, text)
                }
            }
            R.id.rl_know ->         //  Knowledge base feedback
            {
                //   knowledgeable
                uri = Uri.parse(mContext.getString(ResR.string.feed_back_knowagable))
                i = Intent(Intent.ACTION_VIEW, uri)
                // The chooser lets the user pick which app opens the knowledge base link, which
                // then slides in from the right.
                startActivity(
                    Intent.createChooser(
                        i,
                        mContext.getString(ResR.string.feed_back_choose)
                    )
                )
                overridePendingTransition(ResR.anim.activity_in_right, ResR.anim.activity_stay)
            }
            R.id.rl_licensing -> {  //  Click "Open Source License"
                // The license link comes from a string resource, like the knowledge base one, so
                // only the URL differs between the two branches.
                uri = Uri.parse(mContext.getString(ResR.string.feed_back_lisence_url))
                i = Intent(Intent.ACTION_VIEW, uri)
                startActivity(
                    Intent.createChooser(
                        i,
                        mContext.getString(ResR.string.feed_back_choose)
                    )
                )
                overridePendingTransition(ResR.anim.activity_in_right, ResR.anim.activity_stay)
            }
            R.id.rl_contributors -> {
                uri=Uri.parse("http://livingatlas.arcgis.com/en/participate/#v=community&subTab=contributors")
                // Opens a fixed page directly, with no chooser and no custom transition.
                startActivity(Intent(Intent.ACTION_VIEW,uri))
            }
            R.id.rl_help->{
                var switchTabsIntent: CustomTabsIntent
                var switchUrlContent: Uri
                // Starts from an English URL so there is always something to open; the try then
                // formats the same template with the current language code, for example "de" in
                // place of "en".
                val url=String.format(BaseConfig.HELP_URL_CONTENT, "en")
                switchUrlContent = Uri.parse(url)
                try {
                    val language: String =String.format( BaseConfig.HELP_URL_CONTENT,Locale.current.language)
                    switchUrlContent =Uri.parse(language)
                } catch (e: java.lang.Exception){
                    e.printStackTrace()
                } finally {
                    // Open the help page in a Custom Tab
                    switchTabsIntent = CustomTabsIntent.Builder().build()
                    // The finally block launches the tab even when formatting failed, then using
                    // the English URL set before the try.
                    switchTabsIntent.intent.data = switchUrlContent
                    startActivity(switchTabsIntent.intent)
                }
            }
            R.id.rl_arcgis_earth_desktop->{
                // Hands navigation to the PackTools helper instead of building an intent here.
                PackTools.openActivity(this,DesktopActivity::class.java,false)
            }
        }
    }

    /**
     * Left empty because this screen draws its content from the XML layout.
     */
    @Composable
    override fun EarthComposeContent() {
    }
}
