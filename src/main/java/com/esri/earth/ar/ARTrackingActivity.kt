/*
 * Shows one chosen layer in augmented reality over the camera image, anchors it on a real surface
 * the user taps, and captures screenshots and screen recordings. initView builds the views, shows
 * a one-time consent dialog and requests the camera permission; tracking, the per-frame hint
 * listener and the layer load start only once it is granted. The layer comes from
 * EarthLayerManager's current entity or, for gallery items, ARLayerLoader;
 * ARTrackingActivitySetARModeLayerTouchEvent1 then sets mEnvelope and installs the touch listener
 * that scales that extent onto a tapped plane. Recording starts from a request answered in
 * onActivityResult with code 1000.
 */
package com.esri.earth.ar

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.PixelCopy
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import com.sytenix.LoadStatus
import com.sytenix.geometry.Envelope
import com.sytenix.geometry.GeodeticCurveType
import com.sytenix.geometry.GeometryEngine
import com.sytenix.geometry.LinearUnit
import com.sytenix.geometry.LinearUnitId
import com.sytenix.geometry.Point
import com.sytenix.mapping.ArcGISScene
import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.sytenix.mapping.view.Camera
import com.esri.earth.R
import com.esri.earth.app.BaseActivity
import com.esri.earth.app.BaseConfig
import com.esri.earth.layer.EarthLayerParser
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.repository.EarthLayerManager
import com.esri.earth.main.ui.ExploreGalleryDialog
import com.esri.earth.mapping.screenhelper.ScreenRecordService
import com.esri.earth.mapping.screenhelper.ScreenVideoUtils
import com.esri.earth.model.ThreeDModelHelper
import com.esri.earth.model.ThreeDModelLayerEntity
import com.esri.toolkit.io.PrefUtils
import com.esri.toolkit.layer.CoreGroupLayer
import com.esri.toolkit.utils.FlowManager
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.PermissionManager
import com.esri.toolkit.utils.StringHelper
import com.google.ar.core.Plane
import com.google.ar.core.TrackingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlin.jvm.internal.Ref

private const val PrivacyPolicyDesURL = "https://policies.google.com/privacy"

/**
 * Link labels that fullPolicyDes embeds; showARCompliance searches for the same texts, written
 * there as literals, so a label change has to be made in both places or the spans land nowhere.
 */
private const val PlayServicesDes = "Google Play Services for AR"
private const val PlayServicesDesURL = "https://play.google.com/store/apps/details?id=com.google.ar.core"
private const val PrivacyPolicyDes = "Google Privacy Policy"

/**
 * The same text serves as the preference key and, once the user accepts, as the stored value that
 * showARCompliance checks.
 */
private const val ARCORE_FORCE_POLICY = "ARCORE_FORCE_POLICY_2.0.0"

/**
 * Each %s slot takes one link label, so the finished sentence holds each label exactly once for
 * indexOf to find.
 */
internal var fullPolicyDes =
    String.format(
        "This feature runs on %s (ARCore), which is provided by Google LLC and " +
                "governed by the %s.",
        PlayServicesDes, PrivacyPolicyDes
    )

/**
 * arcgis sdk recode
 */
const val RECORD_REQUEST_CODE = 1000

/**
 * The video recording time limit, 30s in milliseconds
 */
const val VIDEO_MAX_TIME_LIMIT = 30000

class ARTrackingActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created in initView and given a fully transparent base surface, so only the operational
     * layer is drawn over the camera image.
     */
    lateinit var mScene: ArcGISScene
    lateinit var iv_screenshot_image: ImageView
    lateinit var ll_screenshot_background: View
    lateinit var ll_screenshot_image: View
    lateinit var rl_screenshot: View
    lateinit var ar_view: EarthARView
    var arLayerUrl: String = ""
    lateinit var title_back: View
    lateinit var title_name: TextView
    lateinit var ar_logo: FrameLayout
    lateinit var ar_rl_bar: RelativeLayout
    lateinit var ar_rl_record: RelativeLayout
    lateinit var ar_rl_video_playing: View
    lateinit var ar_image_video_playing: ImageView
    /**
     * Set only when the activity is opened from the gallery; earthLayerEntity then stays null and
     * loadIntentData takes the ARLayerLoader path.
     */
    var mPortalItem: PortalItem? = null
    /**
     * Current AR layer taken from EarthLayerManager when not opened from the gallery; when
     * non-null, loadIntentData passes it straight to setARModeLayerTouchEvent.
     */
    var earthLayerEntity: EarthLayerEntity? = null
    /**
     * Extent of the loaded layer, set by ARTrackingActivitySetARModeLayerTouchEvent1 before the
     * touch listener exists; updateTranslationFactorAndOriginCamera dereferences it with !!.
     */
    var mEnvelope: Envelope? = null
    var screenVideoUtils: ScreenVideoUtils? = null
    lateinit var tv_notice: TextView
    /**
     * Hides the status bar and action bar before the content view is set; initView repeats the
     * flag and also makes the status bar transparent.
     */
    override fun preLoad() {
        super.preLoad()
        val decorView: View = window.decorView
        val options: Int = View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = options
        actionBar?.hide()
    }

    override fun EarthContentView() {
        super.EarthContentView()
        setContentView(R.layout.activity_aractivity)
        initView()
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    @Composable
    override fun EarthComposeContent() {
    }

    /**
     * Order matters: views are bound first because the permission callback, the flow collector and
     * the consent dialog all touch them, and the scene is attached to ar_view before tracking or
     * layer loading can begin in the callback.
     */
    fun initView() {
        val decorView: View = window.decorView
        val options: Int = View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = options
        this.window
            .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        this.window
            .statusBarColor = Color.TRANSPARENT


        tv_notice = findViewById(R.id.tv_notice)
        screenVideoUtils = ScreenVideoUtils(this@ARTrackingActivity)
        // The extra picks the layer source: true reads the item held by ExploreGalleryDialog,
        // false reads EarthLayerManager; instance!! throws if the manager has no instance.
        var isGallery = intent.getBooleanExtra("isGallery", false)
        if (isGallery) {
            mPortalItem = ExploreGalleryDialog.mPortalItem
            arLayerUrl = mPortalItem?.serviceUrl.toString()
        } else {
            earthLayerEntity = EarthLayerManager.instance!!.currentARLayerEntity
        }
        ar_view = findViewById(R.id.ar_view)
        iv_screenshot_image = findViewById(R.id.iv_screenshot_image)
        ll_screenshot_background = findViewById(R.id.ll_screenshot_background)
        ll_screenshot_image = findViewById(R.id.ll_screenshot_image)
        rl_screenshot = findViewById(R.id.rl_screenshot)
        ar_logo = findViewById(R.id.ar_logo)
        ar_rl_bar = findViewById(R.id.ar_rl_bar)
        ar_rl_record = findViewById(R.id.ar_rl_record)
        ar_rl_record.setOnClickListener(this)

        ar_rl_video_playing = findViewById(R.id.ar_rl_video_playing)
        ar_rl_video_playing.setOnClickListener(this)

        ar_image_video_playing = findViewById(R.id.ar_image_video_playing)

        rl_screenshot.setOnClickListener(this)
        rl_screenshot.visibility = View.GONE
        rl_screenshot.visibility = View.VISIBLE
        title_back = findViewById(R.id.title_back)
        title_back.setOnClickListener(this)
        title_name = findViewById(R.id.title_name)
        title_name.visibility = View.VISIBLE
        showARCompliance()
        // A non-empty gallery title wins; otherwise the entity name is shown, and toString turns a
        // missing entity or name into the text null.
        if (mPortalItem != null) {
            if (StringHelper.isNotNullOrEmpty(mPortalItem?.title)) {
                title_name.text = mPortalItem?.title
            } else {
                title_name.text = earthLayerEntity?.name.toString()
            }
        } else {
            title_name.text = earthLayerEntity?.name.toString()
        }
        // Keep the ARView lifecycle in sync with this activity
        ar_view.registerLifecycle(lifecycle)
        ar_view.sceneView.isAttributionBarVisible = false

        mScene = ArcGISScene()

        ar_view.sceneView.scene = mScene
        ar_view.setClippingDistance(700.0)
        // Zero opacity hides the globe surface so the camera image shows through everywhere except
        // where the layer draws.
        ar_view.sceneView?.scene?.baseSurface?.opacity = 0f
        // Load the scene and hide the attribution bar once it is loaded
        this.lifecycleScope.launch {
            // load suspends until the scene finishes loading; the attribution bar is hidden again
            // only on success.
            mScene.load()
            if (mScene.loadStatus.value == LoadStatus.Loaded) {
                ar_view.sceneView?.isAttributionBarVisible = false
            }
        }
        // Request the camera permission before starting AR tracking
        PermissionManager.init(this, object : PermissionManager.RequestPermissionCallback {
            // Camera access gates everything AR: on grant, tracking starts with the only mode
            // EarthARView defines, then the frame listener and the layer load; on denial an alert
            // is shown and the activity closes.
            override fun onResults(
                allGranted: Boolean,
                grantedList: List<String>,
                deniedList: List<String>
            ) {
                if (allGranted) {
                    // Permission granted: start tracking and load the layer
                    ar_view.startTracking(EarthARView.ARLocationTrackingMode.IGNORE)
                    initListener()
                    loadIntentData()
                } else {
                    PackTools.showAlert(
                        this@ARTrackingActivity,
                        getString(com.esri.resources.R.string.no_permision_camera)
                    )
                    finish()
                }
            }
        })
        PermissionManager.request(Manifest.permission.CAMERA)

        this.lifecycleScope.launch {
            // collectLatest cancels a still-running emit when a newer stage arrives, so only the
            // latest stage is handled to completion; the collection is tied to the activity's
            // lifecycle scope.
            FlowManager.arScreenStageFlow.collectLatest(
                ARScreenStageCollector(this@ARTrackingActivity)::emit
            )
        }
    }

    /**
     * Returns at once when a non-empty value is stored, which only rightOption writes. Otherwise
     * each link label gets a click span opening the browser, a blue colour span and an underline
     * span, all exclusive at both ends, and the dialog is shown without cancel-by-touch so the
     * user must choose.
     */
    private fun showARCompliance() {
        val isARCompliance =
            PrefUtils.getString(this, "ARCORE_FORCE_POLICY_2.0.0", "")
        if (!isARCompliance.isEmpty()) {
            return
        }
        val tvPolicy: SpannableString = SpannableString(fullPolicyDes)
        try {
            val playPolicyRange = "Google Play Services for AR"
            // Worked example: the opening "This feature runs on " is 21 characters, so the first
            // label starts at 21 and, being 27 characters long, its spans cover 21 up to 48.
            val playPolicyStartIndex = fullPolicyDes.indexOf(playPolicyRange)
            val playPolicyEndIndex = playPolicyStartIndex + playPolicyRange.length

            val privacyPolicyRange = "Google Privacy Policy"
            val privacyPolicyStartIndex = fullPolicyDes.indexOf(privacyPolicyRange)
            // If either label is missing, indexOf gives -1, setSpan throws, and the catch below
            // skips the dialog entirely.
            val privacyPolicyEndIndex = privacyPolicyStartIndex + privacyPolicyRange.length
            // 点击事件
            val playPolicy = object : ClickableSpan() {
                override fun onClick(content: View) {
                    PackTools.intentToBrowser(
                        this@ARTrackingActivity,
                        "https://play.google.com/store/apps/details?id=com.google.ar.core"
                    )
                }
            }
            val privacyPolicy = object : ClickableSpan() {
                override fun onClick(content: View) {
                    PackTools.intentToBrowser(
                        this@ARTrackingActivity,
                        "https://policies.google.com/privacy"
                    )
                }
            }


            // 允许文本响应点击事件
            tvPolicy.setSpan(
                playPolicy,
                playPolicyStartIndex,
                playPolicyEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Both click spans go in before the style spans; each pair uses the same start and end
            // computed above.
            tvPolicy.setSpan(
                privacyPolicy,
                privacyPolicyStartIndex,
                privacyPolicyEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 设置文本颜色
            tvPolicy.setSpan(
                ForegroundColorSpan(getColor(com.esri.resources.R.color.text_light_blue)),
                playPolicyStartIndex,
                playPolicyEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvPolicy.setSpan(
                ForegroundColorSpan(getColor(com.esri.resources.R.color.text_light_blue)),
                privacyPolicyStartIndex,
                privacyPolicyEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            tvPolicy.setSpan(
                UnderlineSpan(),
                playPolicyStartIndex,
                playPolicyEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvPolicy.setSpan(
                UnderlineSpan(),
                privacyPolicyStartIndex,
                privacyPolicyEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // isFinishing is checked so show is never called while the activity is already
            // closing.
            val show = ARCoreComplianceDialog(this)
            if (!isFinishing) {
                show.show()
                // The text is set after show, once the dialog's views exist.
                show.setConfirmText(tvPolicy)
                show.setRightBackground(com.esri.resources.R.drawable.select_blue_btn)
                show.setOptionText(
                    getString(com.esri.resources.R.string.cancel),
                    getString(com.esri.resources.R.string.ok)
                )
                show.setCancelable(false)
                show.setCanceledOnTouchOutside(false)
                show.setOnButtonListener(object :
                    ARCoreComplianceDialog.DialogClickListener {
                    // Cancel stores an empty value so the dialog returns next time, clears the
                    // gallery state and closes the activity.
                    override fun leftOption() {
                        super.leftOption()
                        PrefUtils.setString(
                            this@ARTrackingActivity,
                            "ARCORE_FORCE_POLICY_2.0.0",
                            ""
                        )
                        mPortalItem = null
                        arLayerUrl = ""
                        mEnvelope = null
                        finish()

                    }

                    // OK stores a non-empty value, which makes every later showARCompliance return
                    // immediately.
                    override fun rightOption() {
                        PrefUtils.setString(
                            this@ARTrackingActivity,
                            "ARCORE_FORCE_POLICY_2.0.0",
                            "ARCORE_FORCE_POLICY_2.0.0"
                        )
                        super.rightOption()
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * startTracking runs before ar_view.onResume so the tracking flag is already true when
     * onResume creates the session on first resume and resumes it; session creation fails on
     * devices that cannot run ARCore, and the catch keeps that from crashing.
     */
    override fun onResume() {
        super.onResume()
        try {
            ar_view.startTracking()
            ar_view.onResume(this@ARTrackingActivity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        PackTools.hideSystemUI(this)
    }

    /**
     * onUpdate runs every AR frame after the scene camera is moved. Each plane in the session
     * overwrites the hint, so the last plane listed decides it; with no planes the text is left as
     * it was, and a missing session makes planes!! throw into the catch.
     */
    fun initListener() {
        ar_view.setOnUpdateListener(object : EarthARView.OnUpdateListener {
            override fun onUpdate() {
                try {
                    var planes =
                        ar_view?.getArSceneView()?.getSession()?.getAllTrackables(Plane::class.java)
                    var trackingState: TrackingState? = null
                    for (item in planes!!) {
                        trackingState = item.trackingState
                        if (trackingState == TrackingState.TRACKING) {
                            tv_notice.text = getString(com.esri.resources.R.string.tap_screen_add_data)
                        } else {
                            tv_notice.text = getString(com.esri.resources.R.string.find_surface_start)
                        }
                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        })
    }

    /**
     * 加载 intent 数据传过来的地址
     */
    fun loadIntentData() {
        // A current layer entity is placed directly; otherwise a parser is given the scene's
        // tiling scheme under the key sceneViewTilingScheme and ARLayerLoader loads the layer in a
        // lifecycle-bound coroutine.
        var arcGISARView = ar_view.getArSceneView()
        if (earthLayerEntity != null) {
            setARModeLayerTouchEvent (earthLayerEntity as LayerContent)
        } else {
            var hashMap = HashMap<String, Any>()
            var sceneViewTilingScheme = mScene.sceneViewTilingScheme
            hashMap["sceneViewTilingScheme"] = sceneViewTilingScheme
            var cacheLayer =  EarthLayerParser()
            lifecycleScope.launch {
                ARLayerLoader(cacheLayer, this@ARTrackingActivity, hashMap).load()
            }
        }

    }

    /**
     * Makes a layer for the AR scene from the given content; the branches are checked in order, so
     * a ThreeDModelLayerEntity always takes the first one.
     */
    fun setARModeLayerTouchEvent(currentLayer:LayerContent){
        var mLayerQuery:Any?=null
        try {
            if(currentLayer is ThreeDModelLayerEntity){
                mLayerQuery = ThreeDModelHelper().copyThreeDModelLayer (currentLayer)
            }else if(currentLayer is EarthLayerEntity){
                // This branch clones earthLayerEntity's core layer rather than reading
                // currentLayer; a core layer that is not a Layer gives null and closes the
                // activity below.
                mLayerQuery = (earthLayerEntity!!.coreLayer as? Layer)?.clone()
            }else if(currentLayer is LayerContent){
                var newLayer = currentLayer
                // A CoreGroupLayer is replaced by its inner group layer; any other content is used
                // as is.
                mLayerQuery = if(newLayer is CoreGroupLayer) newLayer.groupLayer else newLayer
            }

            if (mLayerQuery == null) {
                finishByARError()
            } else {
                // The layer is added before loading so it is part of the scene when the
                // touch-event class loads it and reads its extent.
                mScene?.operationalLayers?.add(mLayerQuery as Layer)
                lifecycleScope.launch {
                    // The layer is handed over wrapped in an ObjectRef, which
                    // ARTrackingActivitySetARModeLayerTouchEvent1 reads through element.
                    ARTrackingActivitySetARModeLayerTouchEvent1(Ref.ObjectRef<Layer>().apply { element = mLayerQuery as Layer }, this@ARTrackingActivity).run()
                }
            }
        }catch (e:Exception){
            finishByARError()
        }
    }
    /**
     * Shown for every failure to place the layer: a missing or unloadable layer, no usable extent,
     * or an exception.
     */
    fun finishByARError(){
        PackTools.showAlert(this,
            resources.getString(com.esri.resources.R.string.ar_mode_error_layer),
            1)
        finish()
    }



    /**
     * Touch listeners must be set on the main thread; Main.immediate runs inline when already
     * there instead of posting.
     */
    suspend fun setAROnTouch(){
        withContext(Dispatchers.Main.immediate) {
            ar_view.sceneView?.setOnTouchListener(
                ARTrackingActivitySetAROnTouch21(this@ARTrackingActivity))
        }
    }

    /**
     * 获取居中 固定比例
     */
    fun updateTranslationFactorAndOriginCamera(
        arcGISScene: ArcGISScene,
        plane: Plane
    ) {
        // 平面在 X 方向的范围
        val area = plane.extentX
        // Worked example: a 2,000 m geodesic length over a plane 0.5 m wide gives a factor of
        // 4,000, so EarthARView moves the scene camera 4,000 m per metre the device moves. The
        // origin camera sits at the envelope centre with heading 0, pitch 90 and roll 0, built
        // from x and y only, so EarthARView uses height 0 plus the device's vertical offset.
        val newLength = GeometryEngine.lengthGeodetic(
            mEnvelope!!,
            LinearUnit(LinearUnitId.Meters),
            GeodeticCurveType.Geodesic
        )
        val translationFactor = newLength / area
        ar_view.setTranslationFactor(translationFactor)
        val arceCenter = mEnvelope?.center
        val arcePo = Point(arceCenter!!.x, arceCenter!!.y)
        // Setting originCamera also moves the scene view to it at once, through EarthARView's
        // setter.
        ar_view.originCamera = Camera(arcePo, 0.0, 90.0, 0.0);


    }

    /**
     * Clears the manager's current AR layer too, so a later launch that does not set one falls
     * back to the gallery path instead of reusing this layer.
     */
    override fun onDestroy() {
        try {
            ar_view.onDestroy(this@ARTrackingActivity)
            mPortalItem = null
            earthLayerEntity = null
            EarthLayerManager.instance!!.currentARLayerEntity = null
            arLayerUrl = ""
            mEnvelope = null
            super.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        // The AR session is paused before the base class pauses.
        ar_view.onPause(this@ARTrackingActivity)
        super.onPause()
    }

    override fun onStop() {
        // stopTracking clears EarthARView's tracking flag, so a later session resume waits until
        // startTracking sets it again.
        super.onStop()
        try {
            ar_view.stopTracking()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A share-image result hides the screenshot thumbnail. Code 1000 is RECORD_REQUEST_CODE: on OK
     * the permission data and screen metrics go to ScreenRecordService, and on cancel the
     * recording UI is reset.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == BaseConfig.RequestCode.SHARE_IMAGE.value) {
            ll_screenshot_background.clearAnimation()
            ll_screenshot_image.visibility = View.GONE
        }
        when (resultCode) {
            RESULT_OK -> if (requestCode == 1000) {
                val intent = Intent(this@ARTrackingActivity, ScreenRecordService::class.java)
                intent.putExtra("resultCode", resultCode)
                intent.putExtra("resultData", data)
                intent.putExtra("mScreenWidth", ScreenVideoUtils.mScreenWidth)
                intent.putExtra("mScreenHeight", ScreenVideoUtils.mScreenHeight)
                intent.putExtra("mScreenDensity", ScreenVideoUtils.mScreenDensity)
                // 3500 + 3000 = 6500 ms, the same wait the handler below uses before switching to
                // the recording UI; the 30 * 1000 limit equals VIDEO_MAX_TIME_LIMIT.
                intent.putExtra("delay", 3500L + 3000L)
                intent.putExtra("videoMaxTimeLimit", 30 * 1000)
                PackTools.startService(this@ARTrackingActivity, intent)
                // Handler() binds to the looper of the calling thread, here the main one, so the
                // UI changes run on it after 6.5 s.
                Handler().postDelayed(Runnable {
                    PackTools.closeCancellableWaiting()
                    startVideoAnimation()
                }, 6500L)
            }

            RESULT_CANCELED -> if (requestCode == 1000) {
                stopVideoAnimation()
                PackTools.closeCancellableWaiting()
            }
        }
        // Tracking is restarted for every result, whatever its request code.
        ar_view.startTracking(EarthARView.ARLocationTrackingMode.IGNORE)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back clears the gallery state and closes; the screenshot button captures the view; the
     * playing indicator stops recording and opens the video player; the record button starts a
     * recording.
     */
    override fun onClick(v: View?) {
        var viewId = v?.id
        if (viewId == R.id.title_back) {
            mPortalItem = null
            arLayerUrl = ""
            mEnvelope = null
            finish()
        } else if (viewId == R.id.rl_screenshot) {
            saveARScreen()
        } else if (viewId == R.id.ar_rl_video_playing) {
            // A null uri means no recording was produced, and then the UI stays in recording mode.
            var videoUri = screenVideoUtils!!.stopScreenRecord(this@ARTrackingActivity)
            if (videoUri != null) {
                stopVideoAnimation()
                val intent = Intent(this@ARTrackingActivity, ARVideoPlayerActivity::class.java)
                intent.putExtra("uri", videoUri.toString())
                startActivity(intent)
            }
        } else if (viewId == R.id.ar_rl_record) {
            PackTools.showCancellableWaiting(this@ARTrackingActivity)
            // The record button stays unclickable until stopVideoAnimation re-enables it, so a
            // second tap cannot start a second recording.
            ar_rl_record.isClickable = false
            screenVideoUtils!!.getScreenBaseInfo(this@ARTrackingActivity)
            screenVideoUtils!!.startScreenRecord(this@ARTrackingActivity)
        }

    }

    /**
     * Back is consumed, so it never closes the activity; title_back is the way out. Other keys
     * return false without calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return keyCode === KeyEvent.KEYCODE_BACK
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Full screen is restored whenever focus returns, for example after a dialog or
            // another activity.
            PackTools.hideSystemUI(this@ARTrackingActivity)
        }
    }

    /**
     * AR 截图
     *
     */
    private fun saveARScreen() {
        // The waiting dialog is closed in the save callback. The file name is the prefix plus a
        // 14-digit timestamp, and the callback shows the thumbnail and shrinks its background to
        // 80 % around the centre over 200 ms, fillAfter keeping it shrunk for
        // ARScreenSaveAnimationListener to take over.
        PackTools.ShowWaiting(this@ARTrackingActivity)
        val bitmap =
            BitmapFactory.decodeResource(resources, com.esri.resources.R.mipmap.arcgis_earth_watermark_logo)
        saveARViewImage(this@ARTrackingActivity,
            ar_view!!,
            "ArcGISEarth_" + PackTools.timeFormat(System.currentTimeMillis(), "yyyyMMddHHmmss"), bitmap!!
        ) { finalUri ->
            PackTools.CloseWaiting()
            iv_screenshot_image.setImageURI(finalUri)
            ll_screenshot_image.visibility = View.VISIBLE

            val animation: Animation =
                ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            animation.duration = 200
            animation.fillAfter = true
            // 监听动画播放完成
            animation.setAnimationListener(
                ARScreenSaveAnimationListener(
                    finalUri,
                    this@ARTrackingActivity
                )
            )
            ll_screenshot_background.startAnimation(animation)
        }
    }

    /**
     * AR 截图
     */
    fun saveARViewImage(
        context: Activity,
        arSceneView: EarthARView,
        imageName: String,
        watermarkBitmap: Bitmap,
        result: (finalUri: Uri) -> Unit
    ) {


        // Copies the AR camera surface into a bitmap of the same size; PixelCopy answers on the
        // main looper, and only a successful copy is saved, with the watermark, in a coroutine
        // tied to the activity's lifecycle.
        val sceneView = arSceneView.arSceneView!!
        val bitmap = Bitmap.createBitmap(
            sceneView.width, sceneView.height,
            Bitmap.Config.ARGB_8888
        )
        PixelCopy.request(sceneView, bitmap, { copyResult ->
            if (copyResult == PixelCopy.SUCCESS) {
                if (bitmap == null) {
                    return@request
                }
                lifecycleScope.launch {
                    ARViewImageSaver(
                        arSceneView,
                        imageName,
                        bitmap,
                        watermarkBitmap,
                        context,
                        result
                    ).save()
                }
            }
        }, Handler(Looper.getMainLooper()))
    }


    /**
     * Recording mode: the stop indicator replaces the record button, the bar and screenshot button
     * are hidden, and the logo is shown.
     */
    fun startVideoAnimation() {
        ar_rl_video_playing.visibility = View.VISIBLE
        ar_rl_record.visibility = View.GONE
        ar_image_video_playing.clearAnimation()
        val animation = AnimationUtils.loadAnimation(this, com.esri.resources.R.anim.anim)
        ar_image_video_playing.startAnimation(animation)
        ar_rl_bar.visibility = View.GONE
        rl_screenshot.visibility = View.GONE
        ar_logo.visibility = View.VISIBLE
    }

    /**
     * Reverses startVideoAnimation exactly and re-enables the record button disabled in onClick.
     */
    fun stopVideoAnimation() {
        ar_image_video_playing.clearAnimation()
        ar_rl_video_playing.visibility = View.GONE
        ar_rl_record.visibility = View.VISIBLE
        ar_rl_record.isClickable = true
        ar_rl_bar.visibility = View.VISIBLE
        rl_screenshot.visibility = View.VISIBLE
        ar_logo.visibility = View.GONE
        PackTools.CloseWaiting()
    }
}
