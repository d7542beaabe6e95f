/*
 * Drives the home screen over the shared SceneView, exposing Compose state for the compass, the
 * coordinate and altitude read-outs, the attribution text, the sidebar shortcuts, the screenshot
 * preview and the my-location toggle. init() must run once SceneViewManager holds a scene view: it
 * copies that view, fills the read-outs once, then keeps them current by collecting the view's
 * viewpoint and attribution flows in viewModelScope. Sidebar handlers either raise visibility
 * flags on the MainViewModel obtained at construction or animate the scene camera. The location
 * path fills a reused overlay with four marker graphics, which the GPS and orientation callbacks
 * later update in place by index. Screenshots are shared through the launcher registered in
 * onCreate, whose callback hides the preview when the share screen returns.
 */
package com.esri.earth.main.viewmodel

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.view.animation.LinearInterpolator

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.core.app.ActivityCompat
import androidx.lifecycle.viewModelScope

import com.sytenix.Color
import com.sytenix.LoadStatus
import com.sytenix.geometry.CoordinateFormatter
import com.sytenix.geometry.GeodesicEllipseParameters
import com.sytenix.geometry.GeometryEngine
import com.sytenix.geometry.LatitudeLongitudeFormat
import com.sytenix.geometry.LinearUnit
import com.sytenix.geometry.LinearUnitId
import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.ViewpointType
import com.sytenix.mapping.symbology.MarkerSymbol
import com.sytenix.mapping.symbology.PictureMarkerSymbol
import com.sytenix.mapping.symbology.SimpleFillSymbol
import com.sytenix.mapping.symbology.SimpleFillSymbolStyle
import com.sytenix.mapping.symbology.SymbolAngleAlignment
import com.sytenix.mapping.view.Camera
import com.sytenix.mapping.view.Graphic
import com.sytenix.mapping.view.GraphicsOverlay
import com.sytenix.mapping.view.SceneView
import com.esri.arcgisearth.utils.locationutils.LocationGpsUtils
import com.esri.earth.androidview.CommonMessageDialog
import com.esri.earth.androidview.LicenceDialog
import com.esri.earth.main.entity.ShortcutItem
import com.esri.earth.main.repository.AppLinkHelper
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.resources.R
import com.esri.resources.stringHome
import com.esri.resources.stringScreenshot
import com.esri.resources.stringSearchPlaces
import com.esri.resources.stringTocList
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.io.PrefUtils
import com.esri.toolkit.utils.BitmapHelper
import com.esri.toolkit.utils.CoordinatesHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.PermissionManager
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.location.MyOrientationListener

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Holds the same text that onCreate passes as a literal key when it registers the share launcher.
 */
private const val KEY_ACTIVITY_RESULT_CODE = "KEY_ACTIVITY_HOME_RESULT_CODE"

/**
 * Takes the hosting Activity, which must be a ComponentActivity because the MainViewModel is built
 * from it, and a supplier for the registry that onCreate registers the share launcher with.
 */
internal class HomePageViewModel(private val context: Activity,
                                 private val getRegistry:  ()->ActivityResultRegistry) : BaseViewModel() {
    /**
     * Sidebar shortcut entries, added by init in the order search, TOC list, screenshot, home,
     * compass; as a snapshot list, changes recompose its readers.
     */
    internal val sidebarList = mutableStateListOf<ShortcutItem>()
    /**
     * Rotation for the on-screen compass, set to 360 minus the camera heading; for example, a
     * heading of 90 gives 270.
     */
    internal val compassDegree = mutableStateOf(0F)
    /**
     * Camera location as coordinate-only text in the user's unit and axis order; locationText is
     * built on top of it.
     */
    internal val coordinateText = mutableStateOf("")
    /**
     * Full status line: the coordinates, then the terrain elevation when it is known, then the eye
     * altitude.
     */
    internal val locationText = mutableStateOf("")
    /**
     * Attribution text from the scene view; text that starts with a sources part is wrapped in a
     * localized template.
     */
    internal val licenseText = mutableStateOf("")
    /**
     * True while the my-location marker is shown; onLocation toggles it and closePositioning
     * clears it.
     */
    internal val myLocationSelected = mutableStateOf(false)
    internal val screenshotVisible = mutableStateOf(false)
    /**
     * Image of the last screenshot, shown while screenshotVisible is true.
     */
    internal val screenshotBitmap = mutableStateOf<ImageBitmap?>(null)

    /**
     * Shared MainViewModel obtained through BaseViewModel's helper; the sidebar handlers set its
     * visibility flags.
     */
    private val mainViewModel = createViewModelWithParameter(this, MainViewModel(context as ComponentActivity)) as MainViewModel
    /**
     * Copied from SceneViewManager in init; every method that dereferences it with !! must run
     * after init.
     */
    private var sceneView: SceneView? = null
    private val GPSLOCATION_LONG = "GPSLOCATION_LONG"
    private val GPSLOCATION_LATI = "GPSLOCATION_LATI"
    /**
     * Last known coordinates as text, written by the GPS callback or restored from preferences; an
     * empty LOCATION_X means no fix has been stored yet.
     */
    private var LOCATION_X = ""//经度
    private var LOCATION_Y = ""//纬度
    /**
     * Reused across toggles: onLocation clears and refills it, adds it to the scene only once, and
     * the callbacks move its graphics by index.
     */
    private var mylocationGraphicsOverlay = GraphicsOverlay()
    /**
     * Recreated on every onLocation call after the previous listener is stopped, so only one
     * sensor listener runs.
     */
    private var myOrientationListener: MyOrientationListener? = null
    /**
     * Pulse animation of the breathing dot; it is cancelled on toggle off, in closePositioning and
     * in onCleared, so it stops resizing the symbol.
     */
    private var breathAnimator: ValueAnimator? = null
    /**
     * Guards init, so the flow collectors and the sidebar entries are added only once.
     */
    private val isInit = mutableStateOf(false)
    /**
     * Share launcher assigned in onCreate; shareScreenshot uses it, so sharing must not happen
     * before onCreate.
     */
    private lateinit var launcher: ActivityResultLauncher<Intent>
    private val recordBreathingVisibleState = mutableStateOf(false)
    private val esriWaterMarkVisibleState = mutableStateOf(true)
    private val tourVideoCountDownVisibleState = mutableStateOf(false)
    /**
     * Set when a capture starts and cleared after sharing, so shareScreenshot shares at most once
     * per capture.
     */
    internal var hasSharedScreenshot = false
    /**
     * Registers the share launcher with the supplied registry; its callback runs when the share
     * activity returns.
     */
    override fun onCreate() {
        super.onCreate()
        this.launcher =
            getRegistry().register("KEY_ACTIVITY_HOME_RESULT_CODE", ActivityResultContracts.StartActivityForResult()) { result ->
                parseIntentResult(result)
            }
    }
    /**
     * Stops the pulse animation so it no longer resizes the symbol once the model is cleared.
     */
    override fun onCleared() {
        breathAnimator?.cancel()
        super.onCleared()
    }
    /**
     * Every result, whether success or cancel, hides the screenshot preview; the result data is
     * not read.
     */
    private fun parseIntentResult(activityResult: ActivityResult) {
        screenshotVisible.value = false
    }
    /**
     * Visibility of the recording indicator, backed by Compose state so readers recompose on
     * change; the two properties below work the same way.
     */
    var recordBreathingVisible: Boolean
        get() = recordBreathingVisibleState.value
        set(value) {
            recordBreathingVisibleState.value = value
        }
    var esriWaterMarkVisible: Boolean
        get() = esriWaterMarkVisibleState.value
        set(value) {
            esriWaterMarkVisibleState.value = value
        }
    var tourVideoCountDownVisible: Boolean
        get() = tourVideoCountDownVisibleState.value
        set(value) {
            tourVideoCountDownVisibleState.value = value
        }
    /**
     * Fills the read-outs from the current camera and starts the flow collectors. The isInit check
     * makes repeated calls do nothing, and SceneViewManager must already hold a scene view or the
     * !! throws.
     */
    internal fun init(){
        if (isInit.value) {
            return
        }
        isInit.value = true
        sceneView = SceneViewManager.getInstance().sceneView
        coordinateText.value = CoordinatesHelper.PointToCoordinateString(
            context, GlobalSettingsManager.locationUnits,
            sceneView!!.currentViewpointCamera.location, GlobalSettingsManager.isLongitudeFirst()
        )
        // The first text has no terrain elevation yet, only the coordinates and the eye altitude.
        locationText.value = coordinateText.value + getEyeAltitudeString(
            sceneView!!.currentViewpointCamera.location
        )

        // collectLatest drops the work for an older viewpoint when a newer one arrives, so during
        // rapid camera moves only the latest update finishes.
        viewModelScope.launch {
            sceneView!!.viewpointChanged.collectLatest {
                val cameraViewpoint = sceneView!!.currentViewpointCamera
                compassDegree.value = 360f - cameraViewpoint.heading.toFloat()
                try {
                    // Finds the ground point under the view centre: the extent centre of the
                    // bounding geometry is projected to the screen and then back onto the base
                    // surface, so the point carries the terrain height in z.
                    val curView = sceneView!!.getCurrentViewpoint(ViewpointType.BoundingGeometry)
                    curView?.targetGeometry?.apply {
                        val mapPointCenter = extent.center
                        //将点的位置从地图框架位置转换为屏幕位置
                        val screenPoint = sceneView!!.locationToScreen(mapPointCenter)?.screenPoint
                        //将屏幕位置转换为地表上的点
                        val point: Point = sceneView!!.screenToBaseSurface(screenPoint!!)!!//从点计算海拔
                        // displayViewLocationInfo returns empty when the point cannot be formatted
                        // or the camera has no z; in that case both texts keep their previous
                        // values.
                        if (StringHelper.isNotNullOrEmpty(
                                displayViewLocationInfo(
                                    cameraViewpoint,
                                    point
                                )
                            )
                        ) {
                            coordinateText.value = CoordinatesHelper.PointToCoordinateString(
                                context, GlobalSettingsManager.locationUnits,
                                sceneView!!.currentViewpointCamera.location, GlobalSettingsManager.isLongitudeFirst()
                            )

                            //三维视图点高程
                            val elevationString: String =
                                getElevationString(cameraViewpoint, point)
                            val eyeAltitudeStr = getEyeAltitudeString(cameraViewpoint.location)
                            // The elevation part is empty when the camera is at 2,000,000 or
                            // higher or the point has no z, so the line then shows only
                            // coordinates and eye altitude.
                            locationText.value = coordinateText.value + elevationString + eyeAltitudeStr
                        }
                    }?:kotlin.run {
                        // When there is no target geometry, only the coordinates and the eye
                        // altitude are shown.
                        coordinateText.value = CoordinatesHelper.PointToCoordinateString(
                            context, GlobalSettingsManager.locationUnits,
                            sceneView!!.currentViewpointCamera.location, GlobalSettingsManager.isLongitudeFirst()
                        )
                        val eyeAltitudeStr = getEyeAltitudeString(sceneView!!.currentViewpointCamera.location)
                        locationText.value = coordinateText.value+ eyeAltitudeStr
                    }
                } catch (e: Exception) {
                    // Any failure while projecting or formatting, such as a null screen or surface
                    // point hitting a !!, falls back to coordinates and eye altitude.
                    e.printStackTrace()
                    coordinateText.value = CoordinatesHelper.PointToCoordinateString(
                        context, GlobalSettingsManager.locationUnits,
                        sceneView!!.currentViewpointCamera.location, GlobalSettingsManager.isLongitudeFirst()
                    )
                    val eyeAltitudeStr = getEyeAltitudeString(sceneView!!.currentViewpointCamera.location)
                    locationText.value = coordinateText.value+ eyeAltitudeStr
                }
            }
        }

        viewModelScope.launch {
            // Text that starts with sources has everything after "sources:" inserted into the
            // source_string template; for example, "sources: A, B" inserts " A, B". If nothing
            // follows the colon, licenseText is left unchanged, and any other text is shown as is.
            sceneView!!.attributionText.collectLatest {
                if (it.startsWith("sources")) {
                    val index = it.indexOf("sources:") + "sources:".length
                    val lastStr = it.substring(index, it.length)
                    if (StringHelper.isNotEmpty(lastStr)) {
                        licenseText.value = context.getString(
                            R.string.source_string,
                            it.substring(it.indexOf("sources:") + "sources:".length)
                        )
                    }
                } else {
                    licenseText.value = it
                }
            }
        }

        // Each entry takes a selected icon, a normal icon, a label, two dimension resources and a
        // click handler.
        sidebarList.add(
            ShortcutItem(
                R.mipmap.search_icon_s,
                R.mipmap.search_icon,
                stringSearchPlaces,
                R.dimen.dp_38,
                R.dimen.dp_38
            ) {
                onGeoSearch()
            }
        )
        sidebarList.add(
            ShortcutItem(
                R.mipmap.list_icon_s,
                R.mipmap.list_icon,
                stringTocList,
                R.dimen.dp_38,
                R.dimen.dp_33
            ) {
                onTocContainer()
            }
        )
        sidebarList.add(
            ShortcutItem(
                R.mipmap.screenshot_s,
                R.mipmap.screenshot_n,
                stringScreenshot,
                R.dimen.dp_38,
                R.dimen.dp_38
            ) {
                onScreenShot()
            }
        )
        sidebarList.add(
            ShortcutItem(
                R.mipmap.home_icon_s,
                R.mipmap.home_icon,
                stringHome,
                R.dimen.dp_38,
                R.dimen.dp_38
            ) {
                onHome()
            }
        )
        sidebarList.add(
            ShortcutItem(
                R.mipmap.compass_icon_s,
                R.mipmap.compass_icon_n,
                stringHome,
                R.dimen.dp_38,
                R.dimen.dp_38
            ) {
                onCompass()
            }
        )


    }

    /**
     * Hides the main content and opens the place search panel on the shared MainViewModel.
     */
    private fun onGeoSearch() {
        mainViewModel.mainContentVisible.value = false
        mainViewModel.geoSearchVisible.value = true
    }

    private fun onTocContainer() {//目录
        mainViewModel.tocVisible.value = true
    }
    /**
     * Shows a waiting indicator, builds the screenshot with AppLinkHelper, shows its preview,
     * waits, then shares its URI; a null result skips both the preview and the sharing.
     */
    private fun onScreenShot() {//截屏
        hasSharedScreenshot = true
        PackTools.ShowWaiting(context)
        viewModelScope.launch {
            try {
                val appLinkHelper = AppLinkHelper()
                val info = appLinkHelper.generateHomePageScreenshot(context)
                info?.apply {
                    screenshotBitmap.value = info.first
                    screenshotVisible.value = true
                    // Keeps the preview on screen for half a second before the share screen opens.
                    delay(500L)
                    shareScreenshot(info.second)
                }
            }catch (e:Exception){
                // The kotlinx CancellationException is an alias of this class, so coroutine
                // cancellation passes silently; any other failure shows an alert.
                if (e is CancellationException){
                    //主动取消的错误
                }else{
                    PackTools.showAlert(context, context.getString(R.string.failed))
                }
            }finally {
                // Runs after success, failure and cancellation alike, so the waiting indicator is
                // closed on every path.
                PackTools.CloseWaiting()
            }
        }
    }

    /**
     * Acts only when the scene is loaded: it flies the camera to its current latitude and
     * longitude at a fixed altitude, with heading, pitch and roll set to zero, over one second.
     */
    private fun onHome(){
        val sceneView = sceneView!!
        viewModelScope.launch {
            val loadStatus= sceneView.scene?.loadStatus?.value
            if (loadStatus == LoadStatus.Loaded) {
                val mCameraViewpoint = sceneView.currentViewpointCamera
                // The arguments are latitude (y), longitude (x), altitude, heading, pitch and
                // roll, so only the altitude and the orientation change.
                val camera = Camera(
                    mCameraViewpoint.location.y,
                    mCameraViewpoint.location.x, 24187411.871712,
                    0.0, 0.0, 0.0
                )
                sceneView.setViewpointCameraAnimated(camera, 1.0f)
            }
        }
    }

    /**
     * Turns the camera to heading 0 while keeping its pitch and roll, animated over 0.7 s;
     * compassDegree then follows through the viewpoint collector.
     */
    internal fun onCompass() {
        viewModelScope.launch {
            val mCameraViewpoint = sceneView!!.currentViewpointCamera
            val newCamera = mCameraViewpoint.rotateTo(0.0, mCameraViewpoint.pitch, mCameraViewpoint.roll)
            sceneView!!.setViewpointCameraAnimated(newCamera, 0.7f)
        }
    }
    /**
     * Location button handler. Without fine-location permission it only requests it. With GPS on
     * it toggles the marker: turning off clears the overlay and the pulse, and turning on asks for
     * a fix, draws the four marker graphics at the stored position, adds the overlay to the scene,
     * starts the pulse, flies the camera there and hooks up heading updates.
     */
    internal fun onLocation() {
        myOrientationListener?.stop()
        myOrientationListener = MyOrientationListener(context)
        myOrientationListener!!.start()
        val permissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (!PermissionManager.isPermissonGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionManager.request(*permissions)
        } else if (PackTools.isOpenGps(context)) {
            //判断定位点是否存在
            if (myLocationSelected.value) {
                myLocationSelected.value = false
                breathAnimator?.cancel()
                mylocationGraphicsOverlay.graphics.clear()
            } else {
                myLocationSelected.value = true
                mylocationGraphicsOverlay.graphics.clear()
                // The overlay was just cleared, so a callback that runs before the graphics are
                // added only records the coordinates and does not move anything.
                mylocationGraphicsOverlay = getLocationByGPS(mylocationGraphicsOverlay)
                //第一个判空，不判空，此时得经纬度空值，会报错
                if (!StringHelper.isNotEmpty(LOCATION_X)) {
                    // If no coordinate has been stored yet, a retry alert is shown unless the
                    // activity is finishing, and nothing is drawn.
                    if (!context.isFinishing) {
                        PackTools.showAlert(context, context.getString(R.string.try_again))
                    }
                    return
                }

                if (StringHelper.isNotNullOrEmpty(LOCATION_X) || StringHelper.isNotNullOrEmpty(LOCATION_Y)) {
                    //创建定位点样式
                    val endPoint = Point(
                        LOCATION_X.toDouble(), LOCATION_Y.toDouble(),
                        SpatialReference.wgs84()
                    )

                    //头部带箭头
                    val arrowBitmap = BitmapHelper.getBitmapFromVectorDrawable(context, R.mipmap.heading_arrow)
                    val arrowDrawable = BitmapDrawable(arrowBitmap)

                    //尾部圆圈
                    val dotBitmap = BitmapHelper.getBitmapFromVectorDrawable(context, R.drawable.ic_white_bg)
                    val dotDrawable = BitmapDrawable(dotBitmap)

                    val breathBitmap = BitmapHelper.getBitmapFromVectorDrawable(context, R.drawable.ic_point_breath)
                    val breathDrawable = BitmapDrawable(breathBitmap)

                    // Low-alpha solid fill for the accuracy area; the graphic starts at the point,
                    // and the GPS callback later replaces its geometry with the accuracy ellipse.
                    val polygonFillSymbol =
                        SimpleFillSymbol(SimpleFillSymbolStyle.Solid, Color(android.graphics.Color.parseColor("#26008DDF")), null)


                    val simpleMarkerSymbol: PictureMarkerSymbol = PictureMarkerSymbol.createWithImage(arrowDrawable)
                    val simpleMarkerDotSymbol: PictureMarkerSymbol = PictureMarkerSymbol.createWithImage(dotDrawable)
                    val simpleMarkerBreathSymbol: PictureMarkerSymbol = PictureMarkerSymbol.createWithImage(breathDrawable)


                    // The breathing dot starts at 8 by 8; the animator below then resizes it.
                    simpleMarkerBreathSymbol.width = 8F
                    simpleMarkerBreathSymbol.height = 8F
                    //封装
                    val centerGraphic = Graphic(endPoint, simpleMarkerBreathSymbol)
                    val fillGraphic = Graphic(endPoint, polygonFillSymbol)
                    fillGraphic.isVisible = true
                    val bunkerGraphic = Graphic(endPoint, simpleMarkerSymbol)
                    val whiteDotGraphic = Graphic(endPoint, simpleMarkerDotSymbol)

                    //将点添加到定位图层上
                    //判断图形是否相等
                    if (!mylocationGraphicsOverlay.graphics.contains(centerGraphic) && !mylocationGraphicsOverlay.graphics.contains(
                            fillGraphic
                        ) &&
                        !mylocationGraphicsOverlay.graphics.contains(bunkerGraphic)
                    ) {
                        mylocationGraphicsOverlay.graphics.add(centerGraphic)//呼吸点
                        mylocationGraphicsOverlay.graphics.add(fillGraphic)//背景填充
                        mylocationGraphicsOverlay.graphics.add(bunkerGraphic)
                        mylocationGraphicsOverlay.graphics.add(whiteDotGraphic)//尾部圆圈
                    }


                    //将定位图层添加到场景
                    if (!sceneView!!.graphicsOverlays.contains(mylocationGraphicsOverlay)) {
                        sceneView!!.graphicsOverlays.add(mylocationGraphicsOverlay)
                    }
                    val overlay = mylocationGraphicsOverlay
                    if (overlay.graphics != null) {
                        if (overlay.graphics.size > 0) {
                            // Graphic 0 is the breathing dot, so its symbol is the one the pulse
                            // resizes.
                            val pointCnter: PictureMarkerSymbol = (overlay.graphics[0] as Graphic).symbol as PictureMarkerSymbol
                            // Cancels any earlier pulse so that only one animator resizes the
                            // symbol.
                            breathAnimator?.cancel()
                            // Runs from 2 to 5 and back every 750 ms without end; width and height
                            // become value + 8, so the dot swings between 10 and 13.
                            val animator = ValueAnimator.ofFloat(2f, 5f)
                            breathAnimator = animator
                            animator.interpolator = LinearInterpolator()
                            animator.duration = 750
                            animator.repeatCount = ValueAnimator.INFINITE
                            animator.repeatMode = ValueAnimator.REVERSE
                            animator.start()
                            animator.addUpdateListener { animation -> //得到动画过程中的值
                                val value = animation.animatedValue as Float
                                pointCnter.width = value + 8
                                pointCnter.height = animation.animatedValue as Float + 8
                            }
                        }
                    }
                    viewModelScope.launch {
                        // The camera looks at the fix with 2000 as its distance argument and zero
                        // heading, pitch and roll, over 3.2 s.
                        val camera = Camera(endPoint, 2000.0, 0.0, 0.0, 0.0)
                        sceneView!!.setViewpointCameraAnimated(camera, 3.2f)
                    }

                    //--------------------方向设置---------------------
                    myOrientationListener!!.setOnOrientationChangeListener(object : MyOrientationListener.OnOrientationChangeListener {
                        // 此处为当方向发生变化时动态修改定位点方向
                        override fun onOrientationChange(x: Float) {
                            if (mylocationGraphicsOverlay != null) {
                                // Needs all four graphics. Index 2 is the heading arrow, turned to
                                // the sensor angle x; with Map alignment the angle is measured
                                // against the map rather than the screen.
                                if (mylocationGraphicsOverlay.graphics.size > 3) {
                                    val graphic: Graphic = mylocationGraphicsOverlay.graphics[2] as Graphic
                                    val simpleMarkerSymbolNew = graphic
                                        .symbol as MarkerSymbol
                                    simpleMarkerSymbolNew.angleAlignment = SymbolAngleAlignment.Map
                                    simpleMarkerSymbolNew.angle = x
                                }
                            }
                        }
                    } )
                    //此处为定位后，需要再次填充创建好的图形
                    //点图层
                    mylocationGraphicsOverlay = getLocationByGPS(mylocationGraphicsOverlay)
                }
            }
        } else if (!PackTools.isOpenGps(context)) {
            // With GPS off, the user is prompted to turn location on.
            startListeningForLocation()
        } else {
            PackTools.showAlert(
                context, context.resources.getString(R.string.gps_setting_info_notice)
            )
        }
    }

    /** Turns the my-location marker off, as a second tap on the location button does. */
    internal fun closePositioning() {
        myLocationSelected.value = false
        breathAnimator?.cancel()
        mylocationGraphicsOverlay.graphics.clear()
    }

    /**
     * Opens the licence dialog only when there is attribution text; the content is set after
     * show().
     */
    internal fun showLicense(){
        if (StringHelper.isNotNullOrEmpty(licenseText.value)){
            val dialog = LicenceDialog(context)
            dialog.show()
            dialog.setContentInfo(licenseText.value)
        }
    }

    /**
     * Does nothing unless a capture is pending; the share result comes back to parseIntentResult
     * through the launcher.
     */
    internal fun shareScreenshot(screenshotUri:Uri?=null){
        if (!hasSharedScreenshot) {
            return
        }
        PackTools.shareIMG(context, screenshotUri, 0,launcher)
        hasSharedScreenshot = false
    }

    /**
     * Formats the view-centre point as DMS text. If that works and the camera has a z, it returns
     * coordinates, then terrain elevation (only below 2,000,000), then eye altitude in the user's
     * elevation unit; otherwise it returns empty. init only checks whether the result is empty.
     */
    private fun displayViewLocationInfo(camera: Camera, point: Point): String {
        val lla =
            CoordinateFormatter.toLatitudeLongitudeOrNull(point, LatitudeLongitudeFormat.DegreesMinutesSeconds, 2)
        var elevationString = ""
        // A null result from the formatter returns the empty string at once; otherwise the
        // space-separated tokens are cleaned below.
        val latLonArray = lla?.split(" ".toRegex())?.toTypedArray() ?: return elevationString
        // Leading zeros are stripped from each token. For example, "005" becomes "5", "05"
        // becomes "5" and "00" becomes "0".
        for (i in latLonArray.indices) {
            if (latLonArray[i].startsWith("00") && latLonArray[i].length > 2) {
                latLonArray[i] = latLonArray[i].substring(2)
            } else if (latLonArray[i].startsWith("0")) {
                latLonArray[i] = latLonArray[i].substring(1)
            }
        }

        val eyeAltitudeStr = getLatLonString(latLonArray)

        //获取三维视图点的创建高程值
        if (!StringHelper.isNullOrEmpty(eyeAltitudeStr) && null != camera.location.z) {
            val elevationUnitAbbr: String =
                GlobalSettingsManager.getLinearUnitAbbr(GlobalSettingsManager.elevationUnits)

            //视图点的高度超过2000000米时，不展示地形高程
            if (camera.location.z!! < 2000000 && null != point.z) {
                //通过视图点坐标点获取三维视图点对应的地形高程
                val elevationValue: Double = LinearUnit(LinearUnitId.Meters).convertTo(
                    LinearUnit(GlobalSettingsManager.elevationUnits),
                    LinearUnit(LinearUnitId.Meters).toMeters(point.z!!)
                )
                elevationString = context.getString(
                    R.string.elev, PackTools.DecimalFormatFormat(elevationValue, 2) + " " + elevationUnitAbbr
                )
            }
            //获取三维视图点的视点高度
            val eyeElevationValue: Double = LinearUnit(LinearUnitId.Meters).convertTo(
                LinearUnit(GlobalSettingsManager.elevationUnits),
                LinearUnit(LinearUnitId.Meters).toMeters(camera.location.z!!)
            )

            //获取view高度，设置view中的显示信息
            elevationString =
                (eyeAltitudeStr + elevationString + context.getString(
                    R.string.eye_alt,
                    PackTools.DecimalFormatFormat(eyeElevationValue, 2) + " " + elevationUnitAbbr
                ))
        }
        return elevationString
    }

    /**
     * @param lonlats
     * @描述 : 获取三维场景点的经纬度信息
     */
    private fun getLatLonString(lonlats: Array<String>): String {
        // Expects six tokens: 0 to 2 are the degrees, minutes and seconds-with-hemisphere of the
        // first coordinate, and 3 to 5 of the second; tokens 3 to 5 are written first.
        var latLonStr = ""
        try {
            // For example, tokens 30, 15, 20.50N, 120, 5, 10.25E give roughly 120°5'10.25''E,
            // 30°15'20.50''N, with the exact digits set by DecimalFormatFormat.
            latLonStr += (PackTools.DecimalFormatFormat(lonlats[3].toDouble(), 0) + "°"
                    + PackTools.DecimalFormatFormat(lonlats[4].toDouble(), 0) + "'"
                    + PackTools.DecimalFormatFormat(lonlats[5].substring(0, lonlats[5].length - 1).toDouble(), 2) + "''"
                    + lonlats[5][lonlats[5].length - 1])
            latLonStr += (", "
                    + PackTools.DecimalFormatFormat(lonlats[0].toDouble(), 0)
                    + "°" + PackTools.DecimalFormatFormat(lonlats[1].toDouble(), 0) + "'"
                    + PackTools.DecimalFormatFormat(lonlats[2].substring(0, lonlats[2].length - 1).toDouble(), 2) + "''"
                    + lonlats[2][lonlats[2].length - 1])
        } catch (e: Exception) {
            e.printStackTrace()
            // Fewer tokens or a non-numeric token yields empty text, which makes
            // displayViewLocationInfo return empty.
            latLonStr = ""
        }
        return latLonStr
    }

    /**
     * @param cameraViewpoint //当前相机
     * @param pt               //当前经纬度
     * @return String
     * @描述 : 获取地形高程
     */
    private fun getElevationString(cameraViewpoint: Camera, pt: Point): String {
        // Same elevation rule as in displayViewLocationInfo: it returns empty when the camera z is
        // 2,000,000 or more or the point has no z.
        var elevationString = ""
        val elevationUnitAbbr: String = GlobalSettingsManager.getLinearUnitAbbr(GlobalSettingsManager.elevationUnits)
        if (cameraViewpoint.location.z!! < 2000000 && null != pt.z) {
            val elevationValue: Double = LinearUnit(LinearUnitId.Meters).convertTo(
                LinearUnit(GlobalSettingsManager.elevationUnits),
                LinearUnit(LinearUnitId.Meters).toMeters(pt.z!!)
            )
            elevationString = context.getString(
                R.string.elev,
                PackTools.DecimalFormatFormat(elevationValue, 2) + " " + elevationUnitAbbr
            )
        }
        return elevationString
    }

    /**
     * A missing z is treated as 0, so this returns text in every case.
     */
    private fun getEyeAltitudeString(pt: Point): String {
        val elevationUnitAbbr: String = GlobalSettingsManager.getLinearUnitAbbr(GlobalSettingsManager.elevationUnits)
        val eyeElevationValue: Double = LinearUnit(LinearUnitId.Meters).convertTo(
            LinearUnit(GlobalSettingsManager.elevationUnits),
            LinearUnit(LinearUnitId.Meters).toMeters(pt.z ?: 0.0)
        )
        val eyeAltitudeStr = context.getString(
            R.string.eye_alt,
            PackTools.DecimalFormatFormat(eyeElevationValue, 2) + " " + elevationUnitAbbr
        )
        return eyeAltitudeStr
    }

    /**
     * GPS定位
     */
    private fun getLocationByGPS(graphicsOverlay: GraphicsOverlay): GraphicsOverlay{
        // Without coarse-location permission, it returns the overlay untouched and asks for no
        // location.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return graphicsOverlay
        }
        // The listener writes the fix to the fields and to preferences. Once the overlay holds
        // more than three graphics, it also moves them to the fix.
        LocationGpsUtils.getInstance().getLocation(context, object : LocationGpsUtils.GetLocationListener {
            override fun findLocations(location: Location?): Boolean {
                //判断是否找到位置
                if (null != location) { //获取当前定位的经纬度
                    LOCATION_X = "" + location.longitude //经度
                    LOCATION_Y = "" + location.latitude  //纬度
                    //经度
                    PrefUtils.setString(context, GPSLOCATION_LONG, LOCATION_X)
                    //纬度
                    PrefUtils.setString(context, GPSLOCATION_LATI, LOCATION_Y)
                    if (graphicsOverlay.graphics.size > 0) {
                        if (graphicsOverlay.graphics.size > 3) {
                            val endPoint = Point(
                                LOCATION_X.toDouble(), LOCATION_Y.toDouble(),
                                SpatialReference.wgs84()
                            )

                            val geodesicEllipseParameters = GeodesicEllipseParameters.createForPolygon()
                            geodesicEllipseParameters.axisDirection = 0.0
                            geodesicEllipseParameters.center = endPoint
                            geodesicEllipseParameters.linearUnit = LinearUnit(LinearUnitId.Meters)
                            geodesicEllipseParameters.maxPointCount = 180L
                            geodesicEllipseParameters.maxSegmentLength = 0.30
                            // Both semi-axes equal the reported accuracy in meters, so the ellipse
                            // is a circle; for example, an accuracy of 15 gives a 15 m radius
                            // polygon of at most 180 points.
                            geodesicEllipseParameters.semiAxis1Length = location.accuracy.toDouble() //精度
                            geodesicEllipseParameters.semiAxis2Length = location.accuracy.toDouble() //精度
                            //精度椭圆
                            val ellipseGeodesic = GeometryEngine.ellipseGeodesicOrNull(geodesicEllipseParameters)
                            //获取已经添加了的点的图层，0为呼吸点，1为精度填充，2为方向箭头，3为尾部圆圈
                            val centerGraphic: Graphic = graphicsOverlay.graphics[0] as Graphic
                            centerGraphic.geometry = endPoint
                            val fillGraphic: Graphic = graphicsOverlay.graphics[1] as Graphic
                            fillGraphic.geometry = ellipseGeodesic
                            val bunkerGraphic: Graphic = graphicsOverlay.graphics[2] as Graphic
                            bunkerGraphic.geometry = endPoint
                            val whiteDotGraphic: Graphic = graphicsOverlay.graphics[3] as Graphic
                            whiteDotGraphic.geometry = endPoint
                        }
                    }
                }
                return false
            }
        })
        // Returns the same overlay object it was given; the callback changes it in place.
        return graphicsOverlay
    }

    /**
     * 判断是否开启GPS，未开启，弹窗提示
     */
    internal fun startListeningForLocation() {
        // Acts only when the GPS provider is off; with it on, nothing happens.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (!gpsEnabled) {
            checkGpsDialog(context, object : DialogCheckListener {
                override fun clickPositiveButton() {
                    //跳转GPS设置界面
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // Opens the system location settings with request code 0; the result is not
                    // handled here.
                    context.startActivityForResult(intent, 0)
                }

                override fun clickNegativeButton() {
                    // Declining falls back to the last fix saved in preferences, or to empty
                    // strings if none was saved.
                    LOCATION_X = PrefUtils.getString(context, GPSLOCATION_LONG, "")
                    LOCATION_Y = PrefUtils.getString(context, GPSLOCATION_LATI, "")
                }
            })
        }
    }

    /**
     * gps 弹窗
     */
    private fun checkGpsDialog(activity: Activity, dialogCheckListener: DialogCheckListener?) {
        val dialog = CommonMessageDialog(activity)
        dialog.show()
        dialog.setConfirmText(activity.resources.getString(R.string.location_access_denied))
        dialog.setMessage(activity.getString(R.string.turn_on_location_access))

        // Marked not cancelable, so the user has to pick one of the two options.
        dialog.setCancelable(false)
        dialog.setOptionText(
            activity.getString(R.string.cancel),
            activity.getString(R.string.settings)
        )

        // The left option (cancel) maps to the negative callback, and the right option (settings)
        // maps to the positive one.
        dialog.setOnButtonListener(object : CommonMessageDialog.DialogClickListener {
            override fun leftOption() {
                dialogCheckListener?.clickNegativeButton()
            }

            override fun rightOption() {
                dialogCheckListener?.clickPositiveButton()
            }
        })
        dialog.show()
    }


    /**
     * Callbacks for the GPS dialog: positive opens the settings, negative restores the saved
     * coordinates.
     */
    private interface DialogCheckListener {
        fun clickPositiveButton()
        fun clickNegativeButton()
    }
}
