/*
 * Moves a SceneView camera to a target viewpoint as a suspending animation. The public FlyToAsync
 * runs on the Default dispatcher and hands off to a private overload, which picks one of two
 * paths. For altitude modes other than Absolute it animates to an approximate camera. For Absolute
 * it adds a looked-up layer height and builds a new Absolute viewpoint, with a tilt-based offset
 * for LookAt. FlyToByTour and FlyToByRoutes fit a list of geometries into one enlarged extent
 * before flying, and the private overload stores the effective duration in the shared mTimeSpan.
 */
package com.esri.arcgisearth.utils.flyto

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import com.sytenix.geometry.Envelope
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.GeometryEngine
import com.sytenix.geometry.Point
import com.sytenix.mapping.Viewpoint
import com.sytenix.mapping.view.SceneView
import com.esri.earth.app.EarthConsts
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FlyToHelper {

    /**
     * Shared by every call on the object and overwritten on each private FlyToAsync call, so
     * concurrent flights can see each other's duration.
     */
    private var mTimeSpan = 5f
    private const val DEFAULT_TILT = 54.0

    /**
     * Uses DEFAULT_TILT as the tilt and turns any exception into a null result.
     */
    suspend fun FlyToAsync(sceneView: SceneView,
                           ageViewpoint: EarthViewpoint?,
                           timeSpan: Float,
                           vararg isLayer: Boolean): Result<Boolean>? {
        return withContext(Dispatchers.Default) {
            try {
                FlyToAsync(sceneView, ageViewpoint, timeSpan, DEFAULT_TILT, *isLayer)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Returns null for a null viewpoint or a caught exception. Otherwise it returns the result of
     * setViewpointCameraAnimated.
     */
    private suspend fun FlyToAsync(sceneView: SceneView,
                                   ageViewpoint: EarthViewpoint?,
                                   timeSpan: Float,
                                   viewTilt: Double = DEFAULT_TILT,
                                   vararg isLayer: Boolean): Result<Boolean>? {
        return withContext(Dispatchers.Default) {
            if (ageViewpoint == null) {
                return@withContext null
            }
            var boolean: Result<Boolean>?
            val taskTimeSpan = LongArray(1)

            // 时长无效时使用默认时长
            mTimeSpan = if (timeSpan <= 0f) 5f else timeSpan

            try {
                // Any non-Absolute mode takes the approximate-viewpoint path; Absolute needs the
                // layer height and the manual geometry below.
                if (EarthAltitudeMode.Absolute != ageViewpoint.mEarthAltitudeMode) {
                    // 未指定 isLayer 时使用 viewTilt 作为倾角
                    if (isLayer.isEmpty()) {
                        // Writes into the caller's viewpoint object, so the new tilt stays on it
                        // after the call.
                        ageViewpoint.mTilt = viewTilt
                    }
                    val approximateViewpoint = ageViewpoint.GetApproximateViewpoint(sceneView)
                    val camera = approximateViewpoint.ToAGSCamera()
                    boolean = sceneView.setViewpointCameraAnimated(camera!!, timeSpan)
                } else {
                    // Single-element arrays act as mutable holders for values set inside this
                    // block.
                    val newEarthViewpoint = arrayOfNulls<EarthViewpoint>(1)
                    val beginTime = System.currentTimeMillis()
                    val curScreenWidth = sceneView.measuredWidth.toDouble()
                    val curScreenHeight = sceneView.measuredHeight.toDouble()

                    val showLayerHeightByPrjsAysn = doubleArrayOf(0.0)

                    val envelope = ageViewpoint.mTargetGeometry!!.extent
                    val center = envelope.center

                    // 获取图层高度，失败时按 0 处理
                    val showLayerHeightByPrjsAsyncTask = ageViewpoint.GetAbsoluteViewpointAsync2(sceneView)

                    taskTimeSpan[0] = System.currentTimeMillis()
                    // A failed Result counts as zero extra height; a null task throws at !! and
                    // the catch below turns it into a null result.
                    showLayerHeightByPrjsAysn[0] = showLayerHeightByPrjsAsyncTask!!.getOrDefault(0.0)

                    if (ageViewpoint.mAGEViewpointType == EarthViewpointType.Camera) {
                        val range = ageViewpoint.mRange
                        val heading = ageViewpoint.mHeading
                        val tilt = ageViewpoint.mTilt
                        val roll = ageViewpoint.mRoll
                        val centerZ = center.z
                        // When the center has no z, the layer height alone becomes the point's
                        // altitude.
                        val geometry = Point(center.x, center.y, if (centerZ != null) centerZ + showLayerHeightByPrjsAysn[0] else showLayerHeightByPrjsAysn[0])
                        newEarthViewpoint[0] = EarthViewpoint(geometry, range, heading, tilt, roll, EarthViewpointType.Camera, EarthAltitudeMode.Absolute)
                    } else {
                        var range = ageViewpoint.mRange
                        val heading = ageViewpoint.mHeading
                        var tilt = ageViewpoint.mTilt
                        val roll = ageViewpoint.mRoll

                        // A zero range is derived from a 0.0001 by 0.0001 envelope around the
                        // center. A derived range of 100000 or more switches to a straight-down
                        // view (tilt 0).
                        if (range == 0.0) {
                            val exception = Envelope(center, 0.0001, 0.0001)
                            range = EarthViewpoint.CalculateRange(exception.extent, ageViewpoint.mTilt, curScreenWidth, curScreenHeight)

                            if (range >= 100000.0) {
                                tilt = 0.0
                            }
                        }

                        var gapX = 0.0
                        var gapY = 0.0
                        // For tilt 54 and range 1000, angle is 36 degrees, so gapX ≈ 588 and the
                        // vertical part ≈ 809. With zMax 0 that gives 809 / 40075017 * 360 ≈
                        // 0.0073 degrees of latitude for gapY.
                        if (tilt > 0.0) {
                            val angle = (90.0 - tilt) * (Math.PI / 180)
                            gapX = Math.sin(angle) * range
                            val screenHeightToZ = Math.cos(angle) * range
                            val screenHeightToLat = screenHeightToZ / (2 * Math.PI * (6378137.0 + envelope.extent.zMax!!)) * 360
                            gapY = screenHeightToLat
                        }

                        // 竖屏时微调中心经度
                        val offsetX = if (EarthConsts.CURRENT_SCREEN_ORIENTATION == SCREEN_ORIENTATION_PORTRAIT) -0.0011 else 0.0

                        // Needs a center with z. The target moves south by gapY and up by gapX,
                        // and in portrait it also moves 0.0011 west.
                        val geometry = Point(center.x + offsetX, center.y - gapY, center.z!! + gapX, center.spatialReference)

                        newEarthViewpoint[0] = EarthViewpoint(geometry, range, heading, tilt, roll, EarthViewpointType.LookAt, EarthAltitudeMode.Absolute)
                    }

                    // taskTimeSpan[0] - beginTime is the milliseconds spent until the height
                    // lookup returned.
                    if (mTimeSpan > taskTimeSpan[0] - beginTime || ageViewpoint.mEarthAltitudeMode == EarthAltitudeMode.Absolute) {
                        val camera = newEarthViewpoint[0]!!.ToAGSCamera()
                        boolean = sceneView.setViewpointCameraAnimated(camera!!, mTimeSpan)
                    } else {
                        boolean = null
                    }
                }
            } catch (e: Exception) {
                boolean = null
                e.printStackTrace()
            }

            boolean
        }
    }

    /**
     * 同时显示全部 Geometry
     */
    suspend fun FlyToByTour(list: List<Geometry>, mSceneView: SceneView) {
        // A null combined extent throws at the !! below.
        val geometry = GeometryEngine.combineExtentsOrNull(list)
        val envelope = geometry!!
        val eWidth = envelope.width
        val eHeight = envelope.height
        val eDiagonal = Math.max(eWidth, eHeight)
        val n = 1.2

        val minDiagonalThresholdValue = 0.1
        val maxDiagonalThresholdValue = 0.0

        // Only extents whose larger side is strictly between 0 and 0.1 take the point-based
        // branch. A zero-size extent is enlarged like any large one, e.g. width 10 becomes 12.
        if (!(eDiagonal < minDiagonalThresholdValue && eDiagonal > maxDiagonalThresholdValue)) {
            val nEnvelope = Envelope(envelope.center, envelope.width * n, envelope.height * n)
            mSceneView.setViewpointAnimated(Viewpoint(nEnvelope), 3.5f)
        } else {
            // 范围过小时按各点的最低高度定位
            val g = list.iterator()
            // The lowest z starts at 10000, so the range is at most 14800. Points at 300 and 900
            // give a range of 300 + 4800 = 5100.
            var g_z = 10000.0

            while (g.hasNext()) {
                // Each geometry must be a Point with a z value, otherwise the cast or the !!
                // throws.
                val pointCenter = (g.next() as Point).extent.center
                val zMax = pointCenter.z!!

                if (g_z > zMax) g_z = zMax
            }

            val viewPoint = EarthViewpoint(envelope.center, g_z + 4800, 0.0, 0.0, 0.0, EarthViewpointType.LookAt, EarthAltitudeMode.Absolute)

            try {
                FlyToAsync(mSceneView, viewPoint, 4f)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 同时显示全部 routes
     */
    suspend fun FlyToByRoutes(list: List<Geometry>, mSceneView: SceneView, tilt: Double): Result<Boolean>? {
        val geometry = GeometryEngine.combineExtentsOrNull(list)

        val center = geometry!!.center
        // A 1.2 factor leaves a 20 percent margin around the combined routes.
        val eWidth = geometry.width * 1.2
        val eHeight = geometry.height * 1.2

        val envelope = Envelope(center, eWidth, eHeight)

        val newEarthViewpoint = EarthViewPointHelper.GetEarthViewpointWithZ(envelope)

        try {
            // Passes tilt as viewTilt with no isLayer flags, so it replaces the viewpoint's own
            // tilt.
            return FlyToAsync(mSceneView, newEarthViewpoint, 2f, tilt)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }

        // Reached only when the flight throws InterruptedException or ExecutionException; it then
        // animates to the plain enlarged envelope for 2 seconds.
        return mSceneView.setViewpointAnimated(Viewpoint(envelope), 2f)
    }

}
