/*
 * Backs a screen that lists recorded GPS tracks and acts on them. Routes are read from a local
 * track database on the IO dispatcher and published to Compose through snapshot state, which the
 * UI also uses to open and close its rename, upload, title and delete popups. For each route it
 * builds an imagery export URL and a pixel path for a thumbnail, then draws that path onto the
 * fetched bitmap and stores the result as JPEG bytes. Rename and delete write to the database and
 * then reload the list; share and upload first write a KMZ file and act in its callback. The
 * context passed in is cast to Activity, and to ComponentActivity for location checks.
 */
package com.esri.earth.viewmodel

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asAndroidPath
import androidx.lifecycle.viewModelScope
import com.sytenix.geometry.GeometryEngine
import com.sytenix.geometry.Point
import com.esri.earth.bean.TrackRoute
import com.esri.earth.main.viewmodel.HomePageViewModel
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.earth.portal.viewmodel.PortalViewModel
import com.esri.earth.tracks.TrackHelper
import com.esri.earth.tracks.data.TrackDatabaseConnector
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import java.io.ByteArrayOutputStream
import java.util.LinkedList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor context must really be an Activity, since several methods cast it and fail with
 * a ClassCastException otherwise.
 */
class MyTracksViewModel(activity: Context) : BaseViewModel() {
    private val context: Context = activity

    /**
     * Observed by the list UI; getRoutes replaces its whole contents rather than merging.
     */
    internal var trackRouteState = mutableStateListOf<TrackRoute>()
    internal val showEditNamePopup = mutableStateOf(false)
    internal val editedTrackRoute = mutableStateOf<TrackRoute?>(null)
    internal val editedTrackName = mutableStateOf("")
    internal val showUploadTrackPopup = mutableStateOf(false)
    internal val uploadedTrackRoute = mutableStateOf<TrackRoute?>(null)
    /**
     * Set to true when an upload starts and set back to false on every outcome: upload success,
     * upload failure and KMZ creation failure.
     */
    internal var isUploading = mutableStateOf(false)
    internal val showEditUploadFileTitlePopup = mutableStateOf(false)
    internal val uploadFileTitle = mutableStateOf("")
    internal val uploadSummary = mutableStateOf("")
    internal val uploadDescription = mutableStateOf("")
    /**
     * Cleared each time the upload popup opens and set after a failed upload, so the title field
     * is marked only for the attempt that failed.
     */
    internal val isHighlightTitle = mutableStateOf(false)
    internal val showDeleteTrackPopup = mutableStateOf(false)
    internal val deletedTrackRoute = mutableStateOf<TrackRoute?>(null)

    /**
     * Configured once in init and shared by every thumbnail drawn in saveThubmnailToDb.
     */
    private val pathPaint = Paint()
    private val dbConnector = TrackDatabaseConnector(context)
    /**
     * Supplies both the sign-in status and the portal upload call.
     */
    private val portalViewModel = createViewModel(this, PortalViewModel::class.java) as PortalViewModel

    init {
        pathPaint.color = context.resources.getColor(R.color.track_route) // Set the route color
        pathPaint.strokeWidth = 4f // Set the width of the line
        // Rounds each joint of the polyline with a 35 px radius, so sharp turns between GPS nodes
        // look smooth.
        pathPaint.pathEffect = CornerPathEffect(35f)
        pathPaint.isAntiAlias = true // Set the painter to smooth
        pathPaint.isDither = true
        pathPaint.strokeJoin = Paint.Join.ROUND
        pathPaint.strokeCap = Paint.Cap.ROUND
        // Stroke only, so a route that loops back on itself is drawn as a line and not filled in.
        pathPaint.style = Paint.Style.STROKE
    }

    internal fun getRoutes() {
        // The database is read on IO, but the list is changed on Main because Compose observes it.
        viewModelScope.launch(Dispatchers.IO) {
            val routes = dbConnector.getAllRoutesByDesc()
            withContext(Dispatchers.Main) {
                trackRouteState.clear()
                trackRouteState.addAll(routes)
            }
        }
    }

    /*
      * Build the thumbnail image URL and the route path for a route.
      * */
    internal suspend fun getRouteThumbProps (
        routeId: String,
        thumbWidth: Int,
        thumbHeight: Int
    ) : TrackThumbProps {
        // Everything below runs on IO; the caller gets either a full URL and path or an empty URL
        // with an empty Path.
        return withContext(Dispatchers.IO) {
            val thumbProps = TrackThumbProps("", Path())

            val routeTrackNodes = dbConnector.getRouteNodes(routeId)

            // Longitude becomes x and latitude becomes y, so the extent and all later math are in
            // degrees.
            val mapPointList = LinkedList<Point>()
            for (trackNode in routeTrackNodes){
                mapPointList.add(
                    Point(
                        trackNode.longitude,
                        trackNode.latitude,
                        trackNode.altitude
                    )
                )
            }

            // When no extent comes back, the let block is skipped and the fallback at the end
            // returns the empty props.
            GeometryEngine.combineExtentsOrNull(mapPointList)?.let { envelope ->
                val minX = envelope.xMin
                val minY = envelope.yMin
                val maxX = envelope.xMax
                val maxY = envelope.yMax
                // Scales the box about its center by 1.2, about 10% padding per side: minX 10 and
                // maxX 20 give center 15 and half-width 5 × 1.2 = 6, so the box spans 9 to 21.
                val bboxWExt = 1.2

                val centerX = (maxX + minX) / 2.0
                val centerY = (maxY + minY) / 2.0

                val bBoxMinX = centerX - (centerX - minX) * bboxWExt
                val bBoxMaxX = centerX + (maxX - centerX) * bboxWExt

                val bBoxMinY = centerY - (centerY - minY) * bboxWExt
                val bBoxMaxY = centerY + (maxY - centerY) * bboxWExt

                // One scale, the smaller of the width and height ratios, is used for both axes so
                // the route keeps its shape and fits. A width of 240 px over 12 map units gives
                // 20 px per unit.
                val scale = minOf(
                    thumbWidth.toDouble() / (bBoxMaxX - bBoxMinX), // x: screen pixel width / map width
                    thumbHeight.toDouble() / (bBoxMaxY - bBoxMinY) // y: screen pixel height / map height
                )

                // Locale.US keeps the decimal point in %f whatever the device locale. The bbox and
                // the image both use WKID 4326, so degrees map straight onto the requested pixel
                // size.
                val urlStr = String.format(
                    Locale.US,
                    "https://services.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/export?" +
                        "bbox=%f,%f,%f,%f" +
                        "&bboxSR=4326" +
                        "&dpi=96" +
                        "&f=image" +
                        "&format=png32" +
                        "&imageSR=4326" +
                        "&size=%d,%d",
                    bBoxMinX, bBoxMinY, bBoxMaxX, bBoxMaxY, thumbWidth, thumbHeight
                )

                thumbProps.imgUrl = urlStr

                // calculate the route screen points
                val screenPoints = arrayListOf<ScreenPoint>()
                // Map points are centered on the box center, scaled to pixels and shifted to the
                // thumbnail center. The y sign is flipped because screen y grows downward.
                for (mapPoint in mapPointList) {
                    val pixX = (mapPoint.x - centerX) * scale
                    val pixY = - (mapPoint.y - centerY) * scale
                    // x and y adjustment for mapPoints
                    val routeNodeX = 0.0 + thumbWidth * 0.5 + pixX
                    // This simplifies to height/2 + pixY. With width 240, height 160, scale 20 and
                    // center (15, 5), the point (18, 7) lands at x 120 + 60 = 180 and y 80 − 40 =
                    // 40, up and to the right of center.
                    val routeNodeY = thumbHeight - (-pixY + thumbHeight * 0.5)
                    screenPoints.add(ScreenPoint(routeNodeX, routeNodeY))
                }

                val androidPath = Path()
                // The first screen point starts the subpath, and each later point adds a straight
                // segment.
                androidPath.moveTo(screenPoints[0].x.toFloat(), screenPoints[0].y.toFloat())
                for (i in 1 until screenPoints.size) {
                    androidPath.lineTo(screenPoints[i].x.toFloat(), screenPoints[i].y.toFloat())
                }
                thumbProps.path = androidPath

                return@withContext thumbProps
            }
            // Returned when no extent could be formed, so the caller shows no image and no route
            // line.
            return@withContext TrackThumbProps("", Path())
        }
    }

    /** Fills an item's thumbnail state with its image URL and route path, built off the main thread. */
    internal suspend fun trackItemEffect(
        trackThumbProps: MutableState<TrackThumbProps>,
        route: TrackRoute,
        thumbWidth: Double,
        thumbHeight: Int
    ) {
        // The Double width is truncated, so 240.9 becomes 240 px for both the URL size and the
        // path math.
        trackThumbProps.value = getRouteThumbProps(route.routeId, thumbWidth.toInt(), thumbHeight)
    }

    internal fun saveThubmnailToDb(
        route: TrackRoute,
        routePath: Path,
        requestBitmap: Bitmap
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Takes a mutable ARGB_8888 copy, since a Canvas needs a mutable bitmap; the passed
            // bitmap is left unchanged.
            val compositeBitmap = requestBitmap.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(compositeBitmap)
            // The path is in thumbnail pixels, so it lines up only when the bitmap has the size
            // used in getRouteThumbProps.
            canvas.drawPath(routePath.asAndroidPath(), pathPaint)

            val baos = ByteArrayOutputStream()
            // JPEG at quality 100 drops any alpha. The bytes go into the route and the database,
            // but the displayed list is not reloaded here.
            compositeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            route.thumbnail = baos.toByteArray()
            dbConnector.updateRoute(route)
        }
    }

    internal fun updateRouteName(route: TrackRoute, updatedName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null or empty name is stored as the localized untitled text.
            route.routeName = if (StringHelper.isNullOrEmpty(updatedName))
                context.getString(R.string.untitled_track) else updatedName
            PackTools.hideKeyboard(context as Activity)
            dbConnector.updateRoute(route)
            // getRoutes starts its own coroutine, so the refresh runs after this update has been
            // written.
            getRoutes()
        }
    }

    internal fun shareTracksAsKmz(route: TrackRoute) {
        // MainScope is not tied to the ViewModel, so this work keeps running after the ViewModel
        // is cleared.
        MainScope().launch(Dispatchers.IO) {
            val nodes = dbConnector.getRouteNodes(route.routeId)
            val kmzNameWithoutSuffix = getTrackKmzNameWithoutSuffix(route)

            // Create the track KMZ file.
            val trackKmzName = getTrackKmzName(route)
            // The share in onSuccess opens the file under the KMLs cache path with the same
            // trackKmzName passed here, so both must use that name.
            TrackHelper.createTrackKmz(
                context,
                route,
                nodes,
                trackKmzName,
                kmzNameWithoutSuffix,
                object : TrackHelper.CreateKmzCallback{
                    override fun onSuccess() {
                        (context as Activity).let { activity ->
                            // Share the KMZ file.
                            FileHelper.shareFile(
                                activity,
                                EarthEnvironment.getKmlsCachePath() + trackKmzName,
                                activity.getString(R.string.share_track_route),
                                11
                            )
                            activity.overridePendingTransition(
                                R.anim.activity_in_bottom,
                                R.anim.activity_stay
                            )
                        }
                    }

                    override fun onFailure() {
                    }
                }
            )
        }
    }

    internal fun deleteTrack(route: TrackRoute) {
        viewModelScope.launch(Dispatchers.IO) {
            dbConnector.deleteRoute(route)
            getRoutes()
        }
    }

    /**
     * Read fresh from the portal ViewModel on each access, not cached.
     */
    internal val isPortalSignIn: Boolean
        get() {
            return portalViewModel.isPortalSignIn.value
        }

    /** Opens the upload popup for a route, starting from an unmarked title. */
    internal fun initUploadPopupValue(route: TrackRoute) {
        uploadedTrackRoute.value = route
        isHighlightTitle.value = false
        showUploadTrackPopup.value = true
    }

    // Upload the track KMZ file to the portal.
    internal fun uploadTrackToPortal(
        myTracksActivity: Activity,
        route: TrackRoute,
        title: String
    ) {
        // The KMZ is built first, and only its success callback starts the upload with the title,
        // thumbnail, summary, description and fixed tags. Each outcome updates state inside
        // runOnUiThread.
        viewModelScope.launch(Dispatchers.IO) {
            // Prepare to upload the items
            isUploading.value = true
            val nodes = dbConnector.getRouteNodes(route.routeId)
            val kmzNameWithoutSuffix = getTrackKmzNameWithoutSuffix(route)

            // Create the track KMZ file.
            val trackKmzName = getTrackKmzName(route)
            TrackHelper.createTrackKmz(
                context,
                route,
                nodes,
                trackKmzName,
                kmzNameWithoutSuffix,
                object : TrackHelper.CreateKmzCallback{
                    override fun onSuccess() {
                        // Upload the KMZ file.
                        portalViewModel.uploadFileToPortal(
                            context,
                            object :
                                PortalMangerRepository.UploadStatusCallback {
                                override fun onSuccess() {
                                    // upload success callback
                                    val tracksActivity = context as Activity
                                    tracksActivity.runOnUiThread {
                                        isUploading.value = false
                                        showUploadTrackPopup.value = false
                                        PackTools.showAlert(
                                            context,
                                            context.getString(R.string.upload_success)
                                        )
                                        // Brings the window dim level back to 1f on the activity
                                        // passed in.
                                        PackTools.setWindowDim(myTracksActivity, 1f)
                                    }
                                }
                                // Reopens the title edit popup with the title marked, so the user
                                // can change it and try again; the error text comes from the
                                // portal callback.
                                override fun onFailed(ifExists: Boolean, errMsg: String) {
                                    // upload failed callback
                                    val tracksActivity = context as Activity
                                    tracksActivity.runOnUiThread {
                                        isUploading.value = false
                                        isHighlightTitle.value = true
                                        showEditUploadFileTitlePopup.value = true
                                        PackTools.showAlert(context, errMsg)
                                    }
                                }
                            },
                            title,
                            trackKmzName,
                            EarthEnvironment.getKmlsCachePath(),
                            route.thumbnail,
                            uploadSummary.value,
                            uploadDescription.value,
                            arrayOf("ArcGISEarth", "GPS")
                        )
                    }

                    // The KMZ could not be created, so no upload happens and only the busy flag is
                    // cleared.
                    override fun onFailure() {
                        // KMZ file create failed
                        val myTracksActivity = context as Activity
                        myTracksActivity.runOnUiThread {
                            isUploading.value = false
                            PackTools.showAlert(context, context.getString(R.string.upload_failed))
                        }
                    }
                }
            )
        }
    }

    /**
     * Uses the same underscore-joined name and start time as getTrackKmzName, so the two names
     * stay in step.
     */
    internal fun getTrackKmzNameWithoutSuffix(route: TrackRoute): String {
        return TrackHelper.getTrackKmzNameWithoutSuffix(getRouteName(route), route.startTime)
    }

    internal fun getTrackKmzName(route: TrackRoute): String {
        return TrackHelper.getTrackKmzName(getRouteName(route), route.startTime)
    }

    /*
    GPS related methods
    */
    internal fun checkLocationService(onAccess: () -> Unit) {
        // Needs a ComponentActivity for its activity result registry; any other context fails this
        // cast.
        val myTracksActivity = context as ComponentActivity
        val homePageViewModel = createViewModelWithParameter(
            myTracksActivity, HomePageViewModel(myTracksActivity) { myTracksActivity.activityResultRegistry }
        ) as HomePageViewModel
        when {
            // onAccess runs only when GPS is already on; otherwise location listening is started
            // and onAccess is not called here.
            PackTools.isOpenGps(context) -> {
                onAccess()
            }
            else -> {
                homePageViewModel.startListeningForLocation()
            }
        }
    }

    private fun getRouteName(route: TrackRoute): String {
        // A null or empty name falls back to the untitled text. Spaces then become underscores, so
        // "Morning walk" turns into "Morning_walk".
        val routeName: String = if (StringHelper.isNullOrEmpty(route.routeName))
            context.getString(R.string.untitled_track)
        else route.routeName.toString()
        return routeName.replace(" ", "_")
    }
}
