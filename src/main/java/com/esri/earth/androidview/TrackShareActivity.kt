/*
 * Builds a shareable track summary screen from the shared state in TrackHelper: the track image,
 * route date and location, distance, time, speed and elevation points. The layout is inflated
 * inside Compose through AndroidView. The factory binds every lateinit view, then update fills
 * them, sizes the scroll view and image through layoutAdapt, and posts a delayed message. That
 * message makes the handler slowly scroll down to reveal the rest of the content. The share button
 * draws the whole scroll content into a bitmap, saves it and opens a chooser, and the activity
 * finishes when the chooser returns.
 */
package com.esri.earth.androidview

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import com.esri.arcgisearth.app.views.trackchart.TrackElevationChartView
import com.esri.earth.R
import com.esri.earth.app.BaseActivity
import com.esri.earth.bean.LineChartPoint
import com.esri.earth.main.repository.AppLinkHelper
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.earth.tracks.TrackHelper
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.utils.BitmapHelper
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.PackTools
import kotlin.math.roundToInt

/**
 * Screenshots
 */
class TrackShareActivity : BaseActivity() {

    /**
     * Request code that ties the share chooser launched in initListener to the finish() in
     * onActivityResult.
     */
    private val SHARE_CODE = 101
    /**
     * Pixel height of the track image as laid out by layoutAdapt; the handler reads it to work out
     * how far to scroll, so layoutAdapt must run before the message is handled.
     */
    private var captureHeight = 0

    private lateinit var rl_background: RelativeLayout
    private lateinit var sv_share: SlowScrollView
    private lateinit var iv_share_img: AppCompatImageView
    private lateinit var view_img_cover: View
    private lateinit var tv_share_date: TextView
    private lateinit var tv_share_location: TextView
    private lateinit var tv_share_distance: TextView
    private lateinit var tv_share_time: TextView
    private lateinit var tv_share_speed: TextView
    private lateinit var tecv_share_profile: TrackElevationChartView
    private lateinit var tv_elevation_max: TextView
    private lateinit var tv_elevation_min: TextView
    private lateinit var tv_elevation_avg: TextView
    private lateinit var tv_btn_share: TextView
    private lateinit var tv_btn_cancel: TextView
    private lateinit var iv_tracking_app_link: AppCompatImageView
    private lateinit var ll_track_info: LinearLayout

    /**
     * Runs once for the message posted 300 ms after update; the message content is ignored.
     */
    private val handler = Handler { msg ->
        val height = captureHeight + PackTools.dimen2px(this, com.esri.resources.R.dimen.dp_208)
        // Scrolls by image height plus dp_208 minus the visible height over 2000 ms. For example,
        // with captureHeight 900, dp_208 at 624 px and a view height of 1200, it scrolls 324 px,
        // and a negative result scrolls upward.
        sv_share.slowSmoothScrollBy(0, height - sv_share.height, 2000)
        true
    }


    @Composable
    override fun EarthComposeContent() {
        // update runs after factory has returned the inflated view, so every lateinit field is set
        // before update reads it.
        AndroidView(
            factory = { context ->
                val contentView = layoutInflater.inflate(R.layout.activity_track_share, null)
                rl_background = contentView.findViewById(R.id.rl_background)
                sv_share = contentView.findViewById(R.id.sv_share)
                iv_share_img = contentView.findViewById(R.id.iv_share_img)
                view_img_cover = contentView.findViewById(R.id.view_img_cover)
                tv_share_date = contentView.findViewById(R.id.tv_share_date)
                tv_share_location = contentView.findViewById(R.id.tv_share_location)
                tv_share_distance = contentView.findViewById(R.id.tv_share_distance)
                tv_share_time = contentView.findViewById(R.id.tv_share_time)
                tv_share_speed = contentView.findViewById(R.id.tv_share_speed)
                tecv_share_profile = contentView.findViewById(R.id.tecv_share_profile)
                tv_elevation_max = contentView.findViewById(R.id.tv_elevation_max)
                tv_elevation_min = contentView.findViewById(R.id.tv_elevation_min)
                tv_elevation_avg = contentView.findViewById(R.id.tv_elevation_avg)
                tv_btn_share = contentView.findViewById(R.id.tv_btn_share)
                tv_btn_cancel = contentView.findViewById(R.id.tv_btn_cancel)
                iv_tracking_app_link = contentView.findViewById(R.id.iv_tracking_app_link)
                ll_track_info = contentView.findViewById(R.id.ll_track_info)
                //自动触发update
                contentView
            },
            update = { view ->
                initListener()
                PackTools.coverBarHeight(this)
                rl_background.background = BitmapDrawable(
                    BitmapHelper.blurBitmap(
                        this, TrackHelper.imgBitmap, 11f
                    )
                )

                layoutAdapt()
                tv_share_date.text = TrackHelper.route
                    ?.let { it.finishTime?.let { it1 -> PackTools.i18nDateFormat(it1) } }
                tv_share_location.text =
                    TrackHelper.route?.routeLocation

                iv_share_img.setImageBitmap(TrackHelper.imgBitmap)

                tv_share_distance.text = TrackHelper.distance

                tv_share_time.text = TrackHelper.time

                tv_share_speed.text = TrackHelper.speed

                tecv_share_profile.initData(TrackHelper.pointList)

                iv_tracking_app_link.setImageBitmap(
                    AppLinkHelper().getTrackSharingQRCode(
                        this@TrackShareActivity
                    )
                )
                displayElevationData(TrackHelper.pointList)

                handler.sendEmptyMessageDelayed(0, 300)

            }
        )
    }

    /**
     * Left empty because all setup happens in the Compose update block.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    private fun initListener() {
        tv_btn_share.setOnClickListener {
            // Renders the scroll view's full content rather than only its visible part, then
            // writes it to a picture URI named with the current time in milliseconds.
            val shareImgPath = FileHelper.saveImgFile(
                this,
                getScrollViewBitmap(sv_share),
                EarthEnvironment.getPicturesInsertUri("Track_${System.currentTimeMillis()}.jpeg")
            )

            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                // The saved image's location is passed as the stream extra, so the receiving app
                // reads the file from there.
                putExtra(Intent.EXTRA_STREAM, shareImgPath)
                type = "image/*"
            }
            // Starting for a result lets onActivityResult close this screen once the chooser
            // returns.
            startActivityForResult(
                Intent.createChooser(
                    shareIntent,
                    getString(com.esri.resources.R.string.choose_to_share_screenshot)
                ), SHARE_CODE
            )
            overridePendingTransition(
                com.esri.resources.R.anim.activity_in_bottom,
                com.esri.resources.R.anim.activity_stay
            )
        }

        // Cancel only closes the screen and saves nothing.
        tv_btn_cancel.setOnClickListener { finish() }
    }

    /**
     * Sizes the scroll view and the image and its cover to the image's aspect ratio, then records
     * the image height in captureHeight. On a tablet the content is half the screen width and
     * centred. On a phone it is the screen width minus two dp_16 margins, placed below the bar
     * height.
     */
    private fun layoutAdapt() {
        if (PackTools.isTablet(this)) {
            val sv_shareWidth = PackTools.getScreenWidth(this).toDouble() * 0.5
            // Height follows the bitmap's aspect ratio. For example, with a 1600 px screen the
            // width is 800, so a 1000×500 bitmap gets an image height of 400.
            val imgHeight =
                TrackHelper.imgBitmap.height.toFloat() / TrackHelper.imgBitmap.width.toFloat() * sv_shareWidth

            val rlp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            rlp.apply {
                width = sv_shareWidth.roundToInt()
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            sv_share.layoutParams = rlp


            val imgLayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            ).apply {
                width = sv_shareWidth.roundToInt()
                height = imgHeight.roundToInt()
            }
            iv_share_img.layoutParams = imgLayoutParams
            // The cover shares the same params object, so it overlays the image exactly.
            view_img_cover.layoutParams = imgLayoutParams

            captureHeight = imgHeight.roundToInt()

        } else {
            val rlp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            rlp.apply {
                // Pushes the card below the height returned by coverBarHeight.
                topMargin = PackTools.coverBarHeight(this@TrackShareActivity)
                leftMargin = PackTools.dimen2px(
                    this@TrackShareActivity,
                    com.esri.resources.R.dimen.dp_16
                )
                rightMargin = PackTools.dimen2px(
                    this@TrackShareActivity,
                    com.esri.resources.R.dimen.dp_16
                )
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
            sv_share.layoutParams = rlp

            // For example, with a 1080 px screen and dp_16 at 48 px, the width is 984, so a
            // 1000×500 bitmap gives an image height of 492.
            val sv_shareWidth = PackTools.getScreenWidth(this@TrackShareActivity) -
                    PackTools.dimen2px(this@TrackShareActivity, com.esri.resources.R.dimen.dp_16) * 2
            val imgHeight =
                TrackHelper.imgBitmap.height.toFloat() / TrackHelper.imgBitmap.width.toFloat() * sv_shareWidth

            val rlp2 = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            ).apply {
                width = sv_shareWidth
                height = imgHeight.roundToInt()
            }
            iv_share_img.layoutParams = rlp2
            view_img_cover.layoutParams = rlp2

            captureHeight = imgHeight.roundToInt()
        }
    }

    /**
     * Computes max, min and mean elevation in one pass and shows each with the current elevation
     * units. pointList must not be empty, because index 0 seeds all three values.
     */
    private fun displayElevationData(pointList: List<LineChartPoint>) {
        var totalElevation = pointList[0].yValue
        var minElevation = pointList[0].yValue
        var maxElevation = pointList[0].yValue
        // Starts at 1 because element 0 already seeded the totals.
        for (i in 1 until pointList.size) {
            pointList[i].yValue.let {
                totalElevation += it
                if (maxElevation < it) {
                    maxElevation = it
                }
                if (minElevation > it) {
                    minElevation = it
                }
            }
        }

        tv_elevation_max.text = TrackHelper.setElevationDataStyleWithUnits(
            this, maxElevation, com.esri.resources.R.dimen.dp_16,
            GlobalSettingsManager.elevationUnits, com.esri.resources.R.dimen.dp_12
        )

        tv_elevation_min.text = TrackHelper.setElevationDataStyleWithUnits(
            this, minElevation, com.esri.resources.R.dimen.dp_16,
            GlobalSettingsManager.elevationUnits, com.esri.resources.R.dimen.dp_12
        )

        // Mean is the sum divided by the point count. For example, points 10, 20 and 30 give 60 /
        // 3 = 20.
        tv_elevation_avg.text = TrackHelper.setElevationDataStyleWithUnits(
            this,
            totalElevation / pointList.size, com.esri.resources.R.dimen.dp_16,
            GlobalSettingsManager.elevationUnits, com.esri.resources.R.dimen.dp_12
        )

    }

    /**
     * Any result from the share chooser, sent or cancelled, ends this activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            SHARE_CODE -> {
                finish()
            }
        }
    }

    /**
     * Builds a bitmap the size of the scroll view's children and draws the scroll view into it.
     * Since a ScrollView holds one child, the summed width and height equal that child's full
     * size, including the part scrolled out of view.
     */
    fun getScrollViewBitmap(scrollView: ScrollView): Bitmap {
        var w = 0
        var h = 0
        for (i in 0 until scrollView.childCount) {
            w += scrollView.getChildAt(i).width
            h += scrollView.getChildAt(i).height
        }
        // A view with zero width or height makes w or h zero, which createBitmap rejects, so this
        // must run only after layout.
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)
        // Drawing the ScrollView itself reuses its normal drawing of the child onto a canvas sized
        // to the whole content.
        scrollView.draw(canvas)
        return bitmap
    }
}
