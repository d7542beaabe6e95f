/*
 * Plays a tour over a scene view as an overlay of an image card and a placemark description card.
 * playTourByLine takes mList[currentNum], flies the scene camera to it, then shows its picture or
 * description. Once that card has been placed it posts LOAD_NEXT to mHandler, which increments
 * currentNum and calls playTourByLine again until the list is used up. init must run before
 * playback: it loads the list, resets the index and attaches the shared highlight graphic.
 * playSingleByCamera and setTourPreview show one item without chaining, and TourPlayCallback
 * reports start, each item, and the end.
 */
package com.esri.earth.androidview

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope

import com.sytenix.geometry.Point
import com.sytenix.mapping.symbology.PictureMarkerSymbol
import com.sytenix.mapping.view.Camera
import com.sytenix.mapping.view.Graphic
import com.sytenix.mapping.view.GraphicsOverlay
import com.sytenix.mapping.view.SceneView
import com.esri.arcgisearth.utils.flyto.EarthAltitudeMode
import com.esri.arcgisearth.utils.flyto.EarthViewpoint
import com.esri.arcgisearth.utils.flyto.EarthViewpointType
import com.esri.earth.app.EarthConsts
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.identify.ui.MyWebViewDownLoadListener
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.scene.SceneManager
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.tour.entity.TourItemActionEntity
import com.esri.earth.tour.entity.TourItemActionType
import com.esri.resources.R
import com.esri.toolkit.bean.Enums
import com.esri.toolkit.utils.BitmapHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import com.google.android.material.imageview.ShapeableImageView

import java.io.File

import kotlinx.coroutines.launch

class TourPlayView : RelativeLayout {

    /**
     * Receives onStart when an item plays while currentNum is 0, onRemake before every item,
     * onItem after the camera flight succeeds, and onEnd two seconds after the last item finishes.
     */
    var mTourPlayCallback : TourPlayCallback ?= null
    private val speed = 7800L
    /**
     * When true, each item's fly-to time and viewing time are halved; the flag is read inside
     * every item's coroutine, so a change applies from the next flight on.
     */
    private var is2XSpeed: Boolean = false
    /**
     * Set by playTourByLine and cleared by pause and stop; mHandler only chains to the next item
     * while it is true, so pausing lets the current item finish without starting another.
     */
    private var isPlaying : Boolean = false

    @Enums.ScreenOrientation
    private var mCurrentScreenOrientation = 0
    /**
     * Index into mList of the item being played; init and stop reset it to 0 and only the
     * LOAD_NEXT handler increments it.
     */
    var currentNum : Int = 0
    /**
     * Assigned in initView by casting the view's context to Activity, so building this view with
     * any other context throws a ClassCastException.
     */
    lateinit var mContext : Activity
    private val highlightIconId = R.drawable.ic_highlight_point
    /**
     * One graphic is reused for every placemark: its geometry moves to the placemark's point, it
     * stays hidden during the flight and it is shown on arrival.
     */
    internal val highlightGraphic = Graphic()

    private val highlightGraphicsOverlay = GraphicsOverlay()
    /**
     * Compose snapshot list, so any UI reading it or an item's isSelect state recomposes when it
     * changes; init replaces its contents.
     */
    var mList : SnapshotStateList<TourItemActionEntity> = mutableStateListOf()

    /**
     * Fallback flight duration for playSingleByCamera, used when no item is given or the item has
     * no flyToNextTime.
     */
    var timespan: Float = 5F
    private var mSceneView: SceneView ?= null

    constructor(context: Context) : super(context){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initView()
    }

    /**
     * Set the symbols of the highlighted graphics
     */
    private fun setHighlightGraphicSymbol() {
        //Starting bitmap of the symbol
        val startingBitmap = BitmapHelper.getBitmapFromVectorDrawable(
            context, highlightIconId,
            context.getColor(R.color.content_selected)
        )
        //Create symbol
        val sym = PictureMarkerSymbol.createWithImage(
            BitmapDrawable(startingBitmap)
        )
        //Set size
        sym.width = 10f
        sym.height = 10f
        highlightGraphic.symbol = sym
    }


    private lateinit var mView : View
    lateinit var rl_image_select : View
    var image_select : ShapeableImageView? = null
    lateinit var rl_place_item_description : View
    lateinit var title_item : TextView
    lateinit var content_description_item : WebView
    /**
     * Both constructors call this, so every lateinit view below is bound before any other method
     * runs. With attachToRoot true the layout is inflated into this view. The !! calls make a
     * missing id fail here rather than later.
     */
    fun initView() {
        mContext = context as Activity
        mView = LayoutInflater.from(mContext).inflate(com.esri.earth.R.layout.age_tour_image, this, true)
        rl_image_select = mView.findViewById<View>(com.esri.earth.R.id.rl_image_select)!!
        image_select = mView.findViewById<ShapeableImageView>(com.esri.earth.R.id.image_select)
        rl_place_item_description = mView.findViewById<View>(com.esri.earth.R.id.rl_place_item_description)!!
        content_description_item = mView.findViewById<WebView>(com.esri.earth.R.id.content_description_item)!!
        title_item = mView.findViewById<TextView>(com.esri.earth.R.id.title_item)!!
        setWebViewConfig()
    }

    /**
     * JavaScript and DOM storage are enabled so placemark description HTML can render fully, and
     * caching is off. The long-click listener consumes the event, which blocks text selection
     * menus. Downloads started from the description are passed to MyWebViewDownLoadListener.
     */
    private fun setWebViewConfig() {
        content_description_item.settings.allowFileAccess = true
        content_description_item.settings.javaScriptEnabled = true
        content_description_item.settings.defaultTextEncodingName = "utf-8"
        content_description_item.settings.domStorageEnabled = true
        content_description_item.requestFocus()
        // set WebView layout  algorithm
        content_description_item.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        content_description_item.settings.displayZoomControls = false
        content_description_item.isVerticalScrollBarEnabled = false
        content_description_item.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        content_description_item.settings.allowContentAccess = true
        content_description_item.settings.loadWithOverviewMode = false
        content_description_item.settings.saveFormData = false
        // ban user long click
        content_description_item.setOnLongClickListener { true }
        // deal download file
        content_description_item.setDownloadListener(
            MyWebViewDownLoadListener(
                context
            )
        )
        content_description_item.webChromeClient = WebChromeClient()
    }

    /**
     * Returns this so calls can be chained. The overlay goes onto the SceneViewManager scene view,
     * not the sceneView argument. The contains checks keep repeated init calls from adding the
     * overlay or graphic twice, while the symbol is rebuilt on every call.
     */
    fun init(@Enums.ScreenOrientation screenOrientation: Int, list : List<TourItemActionEntity>, sceneView: SceneView):TourPlayView{
        mCurrentScreenOrientation = screenOrientation
        mSceneView = sceneView
        mList.clear()
        mList.addAll(list)
        visibility = View.GONE
        currentNum = 0
        if (!SceneViewManager.getInstance().sceneView.graphicsOverlays.contains(highlightGraphicsOverlay)){
            SceneViewManager.getInstance().sceneView.graphicsOverlays.add(highlightGraphicsOverlay)
        }

        setHighlightGraphicSymbol()
        if (!highlightGraphicsOverlay.graphics.contains(highlightGraphic)){
            highlightGraphicsOverlay.graphics.add(highlightGraphic)
        }

        return this
    }

    /**
     * Plays only the item at currentNum and does nothing more once currentNum is at or past the
     * list size. The rest of the chain runs through setViewLocation, the PlayTourCallback timers
     * and mHandler.
     */
    fun playTourByLine(){
        isPlaying = true
        if(currentNum == 0) {
            mTourPlayCallback?.onStart()
        }
        if (currentNum < mList.size){
            val currentItem = mList[currentNum]
            mTourPlayCallback?.onRemake()
            // Resets every item to visible and unselected first, so the previous item's highlight
            // or selection does not carry over.
            for (item in mList) {
                if (item.type == TourItemActionType.PlacemarkItemAction){
                    item.kmlPlacemark?.isVisible = true
                    item.kmlPlacemark?.isHighlighted = false

                }else if (item.type == TourItemActionType.PictureItemAction){
                    item.graphic?.isSelected = false
                    item.graphic?.isVisible = true

                }

            }

            if (currentItem.type == TourItemActionType.PlacemarkItemAction) {
                currentItem.kmlPlacemark?.isHighlighted = false
            } else if (currentItem.type == TourItemActionType.PictureItemAction) {
                currentItem.graphic?.isSelected = false
            }
            // Marks the item as current for observers; the handler clears these flags only when
            // the whole tour ends.
            currentItem.isSelect.value = true

            // For a placemark, the highlight graphic moves to its point but stays hidden until the
            // camera arrives; both branches cast the geometry to a non-null Point.
            val pt = if (currentItem.type == TourItemActionType.PictureItemAction) {
                currentItem.graphic?.geometry as Point
            } else {
                val point = currentItem.kmlPlacemark?.geometry as Point
                highlightGraphic.geometry = point
                highlightGraphic.isVisible = false
                point
            }

            // Fallback camera used when the item has no saved viewpoint. It is placed at the point
            // from createTourPointWithZValue and keeps the current heading with pitch and roll 0.
            val currentCamera = SceneViewManager.getInstance().sceneView.currentViewpointCamera
            val lastCamera : Camera
            if (currentItem.type == TourItemActionType.PlacemarkItemAction){
                currentItem.kmlPlacemark?.isVisible = true
                val pt = PackTools.createTourPointWithZValue(
                    (currentItem.kmlPlacemark?.geometry as Point)
                )
                lastCamera = Camera(pt, currentCamera.heading, 0.0, 0.0)

            }else {
                val pt = PackTools.createTourPointWithZValue(
                    (currentItem.graphic?.geometry as Point)
                )

                lastCamera = Camera(pt, currentCamera.heading, 0.0, 0.0)
            }
            // Hides this view and both cards before the flight, so the previous item's card is not
            // shown while the camera moves.
            try {
                visibility = View.GONE
                rl_place_item_description.visibility = View.GONE
                rl_image_select.visibility = View.GONE
                // The camera animation is a suspending call, so it runs in the main view model's
                // scope; the thread-local must hold a view model on this thread or the !! throws.
                mainViewModelThreadLocal.get()!!.viewModelScope.launch {
                    // An item's saved viewpoint camera takes priority over the computed fallback.
                    // That camera and the item's flyToNextTime must be non-null when used.
                    val cameraView : Camera = if (currentItem.viewpoint != null){

                        if (currentItem.type == TourItemActionType.PictureItemAction){
                            currentItem.graphic?.geometry as Point
                        } else {
                            val point = currentItem.kmlPlacemark?.geometry as Point
                            highlightGraphic.geometry = point
                            highlightGraphic.isVisible = false
                            point
                        }
                        currentItem.viewpoint!!.camera!!
                    }else {
                        lastCamera
                    }
                    // Example: flyToNextTime 6 gives a 6 flight, or 3 at double speed.
                    val result = SceneViewManager.getInstance().sceneView.setViewpointCameraAnimated(cameraView,
                        if (is2XSpeed()){
                            currentItem.flyToNextTime!! / 2
                        }else {
                            currentItem.flyToNextTime!!
                        }
                    )
                    // Viewing time in milliseconds. Example: viewCurrentTime 5 gives 5000 ms, or 5
                    // / 2 = 2 with integer division, giving 2000 ms at double speed.
                    val itemViewTime = (if (!is2XSpeed()){
                        currentItem.viewCurrentTime.toLong()
                    }else {
                        currentItem.viewCurrentTime.toLong() / 2
                    }) * 1000
                    // A non-null result means the flight completed; only then is the item reported
                    // through onItem and its card shown.
                    if (result.getOrNull() != null){
                        mTourPlayCallback?.onItem(currentItem)
                        visibility = View.VISIBLE

                        // Picture item: the image path comes from the graphic's "uri" attribute.
                        // BitmapHelper sizes it for the current orientation, and those sizes are
                        // written into the layout params before the image is shown.
                        if (currentItem.type == TourItemActionType.PictureItemAction){
                            rl_place_item_description.visibility = View.GONE
                            val url = currentItem.graphic!!.attributes["uri"]
                            if (StringHelper.isNotNullOrEmpty("$url")){
                                val file = File("${currentItem.graphic!!.attributes["uri"]}")
                                val size = BitmapHelper.parseBitmapSize(mContext, file, EarthConsts.CURRENT_SCREEN_ORIENTATION)
                                val layoutParams = rl_image_select.layoutParams as FrameLayout.LayoutParams
                                layoutParams.width = size[0]
                                layoutParams.height = size[1]
                                rl_image_select.layoutParams = layoutParams
                                image_select!!.setImageURI(Uri.fromFile(file))
                                rl_image_select.visibility = View.VISIBLE
                                // Deferred with post so the card has been laid out and has a real
                                // width and height when setViewLocation positions it.
                                rl_image_select.post {
                                    setViewLocation(mContext, rl_image_select, object : PlayTourCallback{
                                        override fun isDone() {
                                            // Starts the viewing timer only after the card's
                                            // placement or slide animation reports done. When that
                                            // timer ends, LOAD_NEXT advances the tour.
                                            val message = Message.obtain()
                                            message.what = LOAD_NEXT
                                            Handler().postDelayed({
                                                mHandler.sendMessage(message)
                                            },
                                                itemViewTime)
                                        }

                                    })
                                }
                            }
                        }else if (currentItem.type == TourItemActionType.PlacemarkItemAction){
                            // Placemark item: the highlight appears now that the camera has
                            // arrived, and the image card stays hidden.
                            highlightGraphic.isVisible = true
                            rl_image_select.visibility = View.GONE
                            // The description card has a fixed size of 275 by 311 dp, converted to
                            // pixels, and shows the placemark name and its description rendered as
                            // HTML.
                            if (StringHelper.isNotNullOrEmpty(currentItem.kmlPlacemark?.description)){
                                rl_place_item_description.visibility = View.VISIBLE
                                title_item.text = "${currentItem.kmlPlacemark?.name}"

                                currentItem.kmlPlacemark?.let {
                                    content_description_item.loadDataWithBaseURL(null, MyDrawingsRepository.description2HtmlString(it, false), "text/html", "UTF-8", "")
                                }
                                val layoutParams = rl_place_item_description.layoutParams as FrameLayout.LayoutParams
                                layoutParams.width = PackTools.dip2px(context, 275F)
                                layoutParams.height = PackTools.dip2px(context, 311F)
                                rl_place_item_description.layoutParams = layoutParams
                                rl_place_item_description.visibility = View.VISIBLE

                                rl_place_item_description.post {
                                    setViewLocation(mContext, rl_place_item_description, object : PlayTourCallback{
                                        override fun isDone() {
                                            val message = Message.obtain()
                                            message.what = LOAD_NEXT
                                            Handler().postDelayed({
                                                mHandler.sendMessage(message)
                                            },
                                                itemViewTime)
                                        }

                                    })
                                }
                            }else {
                                // Placemark without a description: no card is shown; the tour
                                // waits the viewing time and then moves on.
                                val message = Message.obtain()
                                message.what = LOAD_NEXT
                                Handler().postDelayed({
                                    mHandler.sendMessage(message)
                                },
                                    itemViewTime)
                            }
                        }
                    }else {
                        // Flight failed: the tour still moves on, after 2 seconds for a middle
                        // item or at once for the last one, so the end handling and onEnd still
                        // happen.
                        val message = Message.obtain()
                        message.what = LOAD_NEXT
                        if (currentNum != (mList.size -1)) {
                            Handler().postDelayed({
                                mHandler.sendMessage(message)
                            },
                                2000L)

                        } else {
                            mHandler.sendMessage(message)
                        }
                    }
                }
            }catch (e : Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Signals that a card has finished its placement or animation, so the caller can start the
     * viewing timer.
     */
    internal interface PlayTourCallback {
        fun isDone()
    }

    /**
     * With orientation value 1 the card slides in and out and isDone fires when the exit ends.
     * Otherwise the card is centered horizontally with its bottom 80 px above the screen's
     * vertical center, and isDone fires 2 seconds later. Example: a 1200 by 2000 screen and a 600
     * by 400 card give x = 600 - 300 = 300 and y = 1000 - 400 - 80 = 520.
     */
    internal fun setViewLocation(context : Context, view : View, playCallback: PlayTourCallback){
        // 1: portrait
        if (EarthConsts.CURRENT_SCREEN_ORIENTATION == 1){
            playImageAnimation(mContext, view, playCallback)
        }else {
            val x = PackTools.getScreenWidth(mContext) / 2 - view.width / 2
            val y = PackTools.getScreenHeight(mContext) / 2 - view.height - 80
            setLayout(view, x, y)
            Handler().postDelayed({
                playCallback.isDone()
            }, 2000L)
        }

    }
    /**
     * Two animators drive the top margin. The first slides the view from just above the screen to
     * the vertical center in 1600 ms, decelerating. The second starts together with it but waits
     * 2600 ms, holding the view for 1000 ms, then drops it below the screen in 1600 ms while
     * accelerating. Example: with screen height 2000 and view height 400, the view moves from -400
     * to 800, then from 800 to 2400.
     */
    private fun playImageAnimation(context : Context, view: View, vararg playCallback: PlayTourCallback?){
        val space = if (PackTools.isTablet(mContext)){
            0
        }else {
            view.width / 4
        }
        // The left margin stays fixed at a quarter of the screen width minus half the view width,
        // plus a quarter of the view width on phones.
        val screenHeight = PackTools.getScreenHeight(mContext)
        val screenWidth = PackTools.getScreenWidth(mContext)
        val positionUpToCenter = - view.height
        val positionCenter = screenHeight / 2 - view.height / 2
        val center = screenHeight / 2 - view.height / 2
        val positionCenterToDown = screenHeight + view.height
        val animator = ValueAnimator.ofInt(positionUpToCenter, positionCenter)
        val valueDown = ValueAnimator.ofInt(center, positionCenterToDown)
        animator.duration = 1600
        valueDown.duration = 1600
        valueDown.startDelay = 2600
        valueDown.setTarget(view)
        animator.setTarget(view)
        animator.interpolator = DecelerateInterpolator()
        valueDown.interpolator = AccelerateInterpolator()
        val animatorUpdateListener = ValueAnimator.AnimatorUpdateListener {
            val x= it.animatedValue as Int
            setLayout(view, screenWidth/4 - view.width/2 + space, x)
        }
        animator.addUpdateListener(animatorUpdateListener)
        valueDown.addUpdateListener (animatorUpdateListener)
        animator.start()
        valueDown.start()
        // Only the first callback is used; its isDone fires when the exit animation ends, about
        // 4200 ms after start.
        if (playCallback.isNotEmpty() && playCallback[0] != null){
            valueDown.addListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    playCallback[0]!!.isDone()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
        }
    }

    /**
     * Shows one item without starting the LOAD_NEXT chain. An item with a saved viewpoint flies to
     * that camera over its own flyToNextTime. Otherwise the view flies to the given camera, using
     * the item's time or timespan.
     */
    fun playSingleByCamera(camera: Camera, currentItem: TourItemActionEntity?=null, sceneView : SceneView){

        visibility = View.GONE
        rl_image_select.visibility = View.GONE
        rl_place_item_description.visibility = View.GONE

        mainViewModelThreadLocal.get()!!.viewModelScope.launch {

            val result = if (currentItem != null && currentItem.viewpoint != null){
                val pt = if (currentItem.type == TourItemActionType.PictureItemAction){
                    currentItem.graphic?.geometry as Point
                }else {
                    val point = currentItem.kmlPlacemark?.geometry as Point
                    highlightGraphic.geometry = point
                    highlightGraphic.isVisible = false
                    point
                }
                val startCamera = if (currentItem.viewpoint != null) {
                    EarthViewpoint(currentItem.viewpoint!!)
                } else {
                    if (pt.z != null && pt.z!! >= 2) {
                        val scene = SceneManager.instance.scene
                        val baseSurface = scene?.baseSurface
                        val contains = baseSurface?.elevationSources?.size!! > 0
                        if (contains) {
                            EarthViewpoint(
                                pt, 1000.0, 0.0, 54.0, 0.0,
                                EarthViewpointType.LookAt, EarthAltitudeMode.Absolute
                            )
                        }else {
                            EarthViewpoint(
                                pt, 1000.0, 0.0, 54.0, 0.0,
                                EarthViewpointType.LookAt, EarthAltitudeMode.ClampToGround
                            )
                        }
                    } else {
                        EarthViewpoint(
                            pt, 660.0, 0.0, 0.0, 0.0,
                            EarthViewpointType.LookAt, EarthAltitudeMode.RelativeToGround
                        )
                    }
                }
                val viewpointCamera = currentItem.viewpoint!!.camera!!
                sceneView.setViewpointCameraAnimated(viewpointCamera, currentItem.flyToNextTime!!)
            }else {
                sceneView.setViewpointCameraAnimated(camera, currentItem?.flyToNextTime ?: timespan)
            }
            // On success the card for the item is placed at once, with no slide animation; a null
            // item shows no card.
            if (result.isSuccess) {
                visibility = View.VISIBLE
                if (currentItem?.type == TourItemActionType.PlacemarkItemAction) {
                    rl_place_item_description.visibility = View.GONE
                    rl_place_item_description.visibility = View.GONE
                    if (StringHelper.isNotNullOrEmpty(currentItem?.kmlPlacemark?.description)) {
                        title_item.text = "${currentItem?.kmlPlacemark?.name}"

                        currentItem?.kmlPlacemark?.let {
                            content_description_item.loadDataWithBaseURL(null, MyDrawingsRepository.description2HtmlString(it, false), "text/html", "UTF-8", "")
                        }
                        val layoutParams =
                            rl_place_item_description.layoutParams as FrameLayout.LayoutParams
                        layoutParams.width = PackTools.dip2px(context, 275F)
                        layoutParams.height = PackTools.dip2px(context, 311F)
                        rl_place_item_description.layoutParams = layoutParams
                        rl_place_item_description.visibility = View.VISIBLE
                        // The description card is centered horizontally with its center 80 px
                        // above the screen's vertical center.
                        val x = PackTools.getScreenWidth(mContext) / 2 - layoutParams.width / 2
                        val y = PackTools.getScreenHeight(mContext) / 2 - layoutParams.height / 2 - 80
                        setLayout(rl_place_item_description, x, y)
                        rl_place_item_description.requestLayout()
                    }else {
                        rl_place_item_description.visibility = View.GONE
                        rl_place_item_description.visibility = View.GONE
                    }
                }else if (currentItem?.type == TourItemActionType.PictureItemAction){

                    // An error while loading or sizing the picture is caught and printed, so a bad
                    // file only leaves the image card unfilled.
                    val url = currentItem?.graphic?.attributes?.get("uri")
                    if (StringHelper.isNotNullOrEmpty("$url")){
                        try {
                            val file = File("$url")
                            val size = BitmapHelper.parseBitmapSize(mContext, file, EarthConsts.CURRENT_SCREEN_ORIENTATION)
                            val layoutParams =
                                rl_image_select.layoutParams as FrameLayout.LayoutParams
                            layoutParams.width = size[0]
                            layoutParams.height = size[1]
                            rl_image_select.layoutParams = layoutParams
                            image_select!!.setImageURI(Uri.fromFile(file))
                            rl_image_select.visibility = View.VISIBLE
                            // The image is centered horizontally with its top edge 800 px above
                            // the screen's vertical center.
                            val x = PackTools.getScreenWidth(mContext) / 2 - size[0] / 2
                            val y = PackTools.getScreenHeight(mContext) / 2 - 800
                            setLayout(rl_image_select, x, y)
                        }catch (e : Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

        }

    }

    /**
     * Shows one image file as a preview, centered horizontally with its top edge 770 px above the
     * vertical center; the file must not be null.
     */
    fun setTourPreview(file: File?){
        visibility = View.VISIBLE
        val size = BitmapHelper.parseBitmapSize(mContext, file!!, EarthConsts.CURRENT_SCREEN_ORIENTATION)
        val layoutParams =
            rl_image_select.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = size[0]
        layoutParams.height = size[1]
        rl_image_select.layoutParams = layoutParams
        image_select!!.setImageURI(Uri.fromFile(file))
        rl_image_select.visibility = View.VISIBLE
        val x = PackTools.getScreenWidth(mContext) / 2 - size[0] / 2
        val y = PackTools.getScreenHeight(mContext) / 2 - 770
        setLayout(rl_image_select, x, y)
    }

    /**
     * Hides the highlight and both cards while this view keeps its own visibility and the playback
     * state stays unchanged.
     */
    fun closeTourImage(){
        if (highlightGraphic != null) {
            highlightGraphic.isVisible = false
        }
        rl_image_select.visibility = View.GONE
        rl_place_item_description.visibility = View.GONE
    }
    /**
     * Positions a child through its left and top margins. The cast needs the child's layout params
     * to be FrameLayout.LayoutParams, and requestLayout is called on this view so the new margins
     * apply.
     */
    internal fun setLayout(view : View, x : Int, y : Int){
        val layoutParams = view.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = x
        layoutParams.topMargin = y
        view.layoutParams = layoutParams
        requestLayout()
    }

    /**
     * A pending LOAD_NEXT still increments currentNum, so a later playTourByLine resumes at the
     * following item.
     */
    fun pause(){
        isPlaying = false
    }

    /**
     * Ends playback and rewinds to the first item; the items' isSelect flags are cleared only by
     * the end-of-tour branch in mHandler.
     */
    fun stop(){
        if (highlightGraphic != null) {
            highlightGraphic.isVisible = false
        }
        isPlaying = false
        currentNum = 0
        visibility = View.GONE
    }

    /**
     * Created while the view is constructed, so it handles messages on that thread's looper. For
     * LOAD_NEXT it hides the view and advances the index. If playback is on, either the next item
     * plays or, past the last index, every selection is cleared and stop and onEnd run 2 seconds
     * later. Example: with 3 items, finishing index 2 makes currentNum 3, which equals the size,
     * so the tour ends.
     */
    val mHandler = Handler{
        msg->
        when (msg.what) {
            LOAD_NEXT -> {
                visibility = View.GONE
                currentNum++
                if (isPlaying){
                    if (currentNum == mList.size){
                        for (index in 0 until mList.size){
                            mList[index].isSelect.value = false
                        }
                        postDelayed({
                            stop()
                            if (mTourPlayCallback != null) {
                                mTourPlayCallback?.onEnd()
                            }
                        }, 2000L)
                    }else {
                        playTourByLine()
                    }
                }
            }

        }
        // Returning false lets the Handler fall through to its default handleMessage, which does
        // nothing here.
        false
    }

    fun is2XSpeed(): Boolean {
        return is2XSpeed
    }

    fun set2XSpeed(value: Boolean) {
        is2XSpeed = value
    }

    fun setTourPlayCallback(callback: TourPlayCallback){
        mTourPlayCallback = callback
    }

    /**
     * Lets the owner react to playback: onStart at the first item, onRemake before each item,
     * onItem after a successful flight and onEnd after the last item.
     */
    interface TourPlayCallback{
        fun onStart()
        fun onItem(actionEntity: TourItemActionEntity)
        fun onEnd()
        fun onRemake()
    }


    companion object {
        /**
         * Message code that mHandler treats as the request to advance to the next tour item.
         */
        private const val LOAD_NEXT = 1
    }
}
