/*
 * Turns a stored view description (target geometry, range, heading, tilt, roll, altitude mode)
 * into SDK Camera and Viewpoint objects, and can rebuild one from a Viewpoint. CalculateRange
 * derives a viewing distance from an extent and the view's aspect ratio when none is stored, which
 * a range of 0 signals. GetApproximateViewpoint and GetAbsoluteViewpointAsync both project the
 * target extent to WGS84, take its center and return a new Absolute-mode instance whose point
 * already holds the final altitude. The async variant also adds ground elevation sampled from the
 * scene's base surface. Every conversion dereferences mTargetGeometry with !!, so it must be set
 * first.
 */
package com.esri.arcgisearth.utils.flyto

import com.sytenix.geometry.Envelope
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.GeometryEngine
import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.Viewpoint
import com.sytenix.mapping.view.Camera
import com.sytenix.mapping.view.SceneView
import java.io.Serializable
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.tan

/**
 * Utility Class that converts EarthViewpoint to ArcGIS SDK Camera and ArcGIS SDK Viewpoint.
 *
 */
class EarthViewpoint: Serializable {

    /**
     * Picks the constructor form in ToAGSCamera and ToAGSViewpoint, and decides whether the
     * viewpoint methods offset the point.
     */
    var mAGEViewpointType: EarthViewpointType = EarthViewpointType.Camera
    var mTargetGeometry: Geometry? = null
    /**
     * Distance in meters used for LookAt; 0 means unset, and the viewpoint methods then derive it
     * with CalculateRange.
     */
    var mRange = 0.0
    var mHeading = 0.0
    /**
     * Passed wherever the SDK expects pitch; in LookAt mode it also sets how far the point is
     * moved south and raised.
     */
    var mTilt = 0.0
    var mRoll = 0.0
    /**
     * Decides how much height GetApproximateViewpoint adds, and GetAbsoluteViewpointAsync returns
     * null when it is already Absolute; both methods always return Absolute instances.
     */
    var mEarthAltitudeMode: EarthAltitudeMode = EarthAltitudeMode.RelativeToGround

    //region CONSTANTS
    companion object {
        /**
         * Degree per radian for conversions.
         */
        private const val DEGREES_PER_RADIAN = 180.0 / PI

        /**
         * Earth radius in meters.
         */
        private const val EARTH_RADIUS = 6378137.0

        /**
         * Frustum FOV angle.
         */
        private const val FRUSTUM_FOV = 45.0

        /**
         * Maximum Tilt Range
         */
        const val MAX_TILT_RANGE = 100000.0

        /**
         * Point camera height in meters.
         */
        private const val POINT_CAMERA_HEIGHT = 660.0

        /**
         * Radian per degree for conversions.
         */
        const val RADIANS_PER_DEGREE = 0.0174532925199433

        //endregion

        @JvmStatic
        fun CalculateRange(extent:Envelope, tilt: Double, w: Double, h: Double): Double {
            var envelope = extent
            // A zero-size extent, such as a single point, gets the fixed 660 m. Otherwise the
            // range is the distance at which the larger of the two extent sides fills the 45°
            // frustum, with caps applied.
            return if (extent.width == 0.0 && extent.height == 0.0) {
                POINT_CAMERA_HEIGHT
            } else {
                try {
                    // If projectOrNull yields null, the cast throws and the catch returns the
                    // 8,000,000 m cap.
                    if (extent.spatialReference != SpatialReference.wgs84()) {
                        envelope = GeometryEngine.projectOrNull(extent, SpatialReference.wgs84()) as Envelope
                    }
                    // Sides are clamped to 180° so the arc lengths stay within half a
                    // circumference.
                    val width = min(envelope.width, 180.0)
                    val height = min(envelope.height, 180.0)
                    // A missing zMax counts as sea level.
                    val radius = EARTH_RADIUS + (envelope.zMax ?: 0.0)
                    // The east-west side is measured along the parallel at the center latitude,
                    // whose radius shrinks by cos(latitude).
                    val horizontalAxis = CalculateArcLength(width, radius * cos(envelope.center.y * PI / 180.0))
                    val verticalAxis = CalculateArcLength(height, radius)
                    // A view with zero width or height falls back to a 16:10 aspect ratio.
                    val ratio = if ((w * h) == 0.0) 8.0 / 5.0 else w / h
                    val φ = FRUSTUM_FOV / 2.0 / DEGREES_PER_RADIAN
                    val V_φ = 1.0 / tan(φ)
                    // Example: a 1°×1° extent at the equator with no z and ratio 1.6 gives both
                    // arcs ≈ 111,319 m. The horizontal term is 55,660/tan(36°) ≈ 76,613 and the
                    // vertical one 55,660×2.414 ≈ 134,375. Dividing the larger by 0.8 twice gives
                    // ≈ 209,961 m, under both the 43,000,000 and 8,000,000 caps.
                    val units = min(MAX_TILT_RANGE * 430.0, max(( (horizontalAxis * 0.5 * (1.0 / tan(ratio *  FRUSTUM_FOV / DEGREES_PER_RADIAN / 2.0)))), (verticalAxis * 0.5 * V_φ)) / .80) / .80
                    return min(units, 8.0E6);
                } catch (ex: Exception) {
                    return 8.0E6
                }
            }
        }

        /**
         * Converts an angle in degrees to arc length in meters on a circle of the given radius.
         */
        private fun CalculateArcLength(degreeAngle: Double, radius:Double): Double {
            return degreeAngle / DEGREES_PER_RADIAN * radius
        }
    }

    /**
     * Used by the viewpoint methods to build their results; the arguments are stored unchanged.
     */
    constructor(targetGeometry: Geometry?, range: Double, heading: Double, tilt: Double, roll: Double, type: EarthViewpointType, mode:EarthAltitudeMode){
        mAGEViewpointType = EarthViewpointType.Camera
        mEarthAltitudeMode = EarthAltitudeMode.RelativeToGround
        mTargetGeometry = targetGeometry
        mRange = range
        mHeading = heading
        mTilt = tilt
        mRoll = roll
        mAGEViewpointType = type
        mEarthAltitudeMode = mode
    }

    /**
     * Constructor with AGSVP
     */
    constructor(vp: Viewpoint, altitudeMode: EarthAltitudeMode? = null) {
        this.mAGEViewpointType = EarthViewpointType.Camera
        // The altitude mode defaults to RelativeToGround when none is passed.
        this.mEarthAltitudeMode = altitudeMode ?: EarthAltitudeMode.RelativeToGround

        // Without a camera the viewpoint is treated as a LookAt.
        this.mAGEViewpointType = EarthViewpointType.LookAt

        if (vp.targetGeometry != null) {
            mTargetGeometry = vp.targetGeometry
        }

        // A camera overrides the target: its location becomes mTargetGeometry, its pitch becomes
        // mTilt, the type becomes Camera, and mRange stays 0.
        if (vp.camera != null) {
            val camera = vp.camera
            mAGEViewpointType = EarthViewpointType.Camera
            if (camera != null) {
                mTargetGeometry = camera.location as Geometry
                mHeading = camera.heading
                mRoll = camera.roll
                mTilt = camera.pitch
            }
        }
    }

    /**
     * Converts the current EarthViewpoint instance into a Camera instance.
     * @return - A Camera instance for a LookAt or Camera viewpoint, otherwise null.
     */
    fun ToAGSCamera(): Camera? {
        // Both enum values have a branch, so the null start value is always replaced; a null
        // mTargetGeometry makes !! throw.
        var camera: Camera? = null
        if (EarthViewpointType.LookAt == mAGEViewpointType) {
            // The five-argument form passes mRange along with the extent center; the Camera form
            // below omits range.
            camera = Camera(mTargetGeometry!!.extent.center, mRange, mHeading, mTilt, mRoll)
        } else if (EarthViewpointType.Camera == mAGEViewpointType) {
            camera = Camera(mTargetGeometry!!.extent.center, mHeading, mTilt, mRoll)
        }

        return camera
    }

    /**
     * Converts the current EarthViewpoint instance into a AGS Viewpoint instance.
     * @return - A AGS Viewpoint instance for a LookAt or Camera viewpoint, otherwise null.
     */
    fun ToAGSViewpoint(): Viewpoint? {
        var viewpoint: Viewpoint? = null
            // Same two constructor forms as ToAGSCamera, with the full target geometry kept
            // alongside the camera.
            if (EarthViewpointType.LookAt == mAGEViewpointType) {
                val camera = Camera(mTargetGeometry!!.extent.center,mRange, mHeading, mTilt, mRoll)
                viewpoint = Viewpoint(mTargetGeometry!!, camera)
            } else if (EarthViewpointType.Camera == mAGEViewpointType) {
                val camera = Camera(mTargetGeometry!!.extent.center, mHeading, mTilt, mRoll)
                viewpoint = Viewpoint(mTargetGeometry!!, camera)
            }
        return viewpoint
    }

    fun GetApproximateViewpoint(view: SceneView?): EarthViewpoint {
        if (view == null) throw NullPointerException("sceneView")
        var target = this
        // Get the size of the view.
        val w = view.measuredWidth.toDouble()
        val h = view.measuredHeight.toDouble()

        // Work with the extent in WGS84.
        var extent = target.mTargetGeometry!!.extent
        if (extent.spatialReference != SpatialReference.wgs84()) {
            extent = GeometryEngine.projectOrNull(extent, SpatialReference.wgs84()) as Envelope
        }

        val pointCenter = extent.center
        if ((target.mAGEViewpointType == EarthViewpointType.Camera)) {
            val altitude: Double = (pointCenter.z ?: 0.0)
            // The point keeps the center and its z, or 0 if z is missing, and is built without a
            // spatial reference argument.
            val vpWithProperAltitude = Point(pointCenter.x, pointCenter.y, altitude )
            return EarthViewpoint(vpWithProperAltitude, mRange, mHeading, mTilt, mRoll, EarthViewpointType.Camera, EarthAltitudeMode.Absolute);
        } else {
            var range = target.mRange
            var heading = target.mHeading
            var tilt = target.mTilt
            var roll = target.mRoll
            // An unset range is derived from the extent. At 100,000 m or more, tilt is set to 0;
            // otherwise the range is cut to 30%, so 20,996 m becomes about 6,299 m.
            if (range == 0.0) {
                range = CalculateRange(target.mTargetGeometry!!.extent, target.mTilt, w, h)
                if (range >= MAX_TILT_RANGE) {
                    tilt = 0.0
                } else {
                    range *= 0.30
                }
            }

            // With heading 0, the point is moved south and raised. Height is range·cos(tilt) and
            // ground distance is range·sin(tilt), turned into degrees of latitude. Example: tilt
            // 45° and range 10,000 m give height ≈ 7,071 m and a shift of ≈ 0.0635°.
            if (heading == 0.0) {
                val theta = (90.0 - tilt) * RADIANS_PER_DEGREE
                var offsetHeight = Math.sin(theta) * range
                val offsetDistance = Math.cos(theta) * range
                val arcAngle = offsetDistance /
                        (2.0 * Math.PI * ((extent.extent.zMax ?: 0.0) + EARTH_RADIUS)) * 360

                // Only ClampToGround adds pointCenter.z here, so under it z enters the altitude
                // twice; RelativeToGround and Absolute add nothing.
                if (target.mEarthAltitudeMode == EarthAltitudeMode.RelativeToGround) {
                    offsetHeight += 0.0
                } else if (target.mEarthAltitudeMode == EarthAltitudeMode.ClampToGround) {
                    offsetHeight += if (pointCenter.z == null) 0.0 else (pointCenter.z ?: 0.0)
                }
                val altitude: Double = offsetHeight + (pointCenter.z ?: 0.0)
                val vpWithProperAltitude = Point(pointCenter.x, pointCenter.y - arcAngle, altitude, pointCenter.spatialReference);
                return EarthViewpoint(vpWithProperAltitude, range, heading, tilt, roll, EarthViewpointType.LookAt, EarthAltitudeMode.Absolute)
            } else {
                val altitude: Double = (pointCenter.z ?: 0.0)
                val vpWithProperAltitude = Point(pointCenter.x, pointCenter.y, altitude, pointCenter.spatialReference);
                return EarthViewpoint(vpWithProperAltitude, range, heading, tilt, roll, EarthViewpointType.LookAt, EarthAltitudeMode.Absolute)
            }
        }
    }

    /**
     * Asynchronously gets the ground elevation below the center of the target geometry.
     *
     * @param view - The scene view whose base surface is queried.
     */
    suspend fun GetAbsoluteViewpointAsync2(view: SceneView?): Result<Double>? {
        if (view == null) throw NullPointerException("sceneView")
        var extent = mTargetGeometry!!.extent

        // Work with the extent in WGS84.
        if (extent.spatialReference != SpatialReference.wgs84()) {
            extent = GeometryEngine.projectOrNull(extent, SpatialReference.wgs84()) as Envelope
        }
        val pointCenter = extent.center
        // Returns null instead of a failure when the scene or its base surface is absent.
        if(view.scene == null) return null
        if(view.scene?.baseSurface == null) return null
        // Elevation is sampled at the WGS84 center of the target extent.
        val elevationFuture = view.scene!!.baseSurface!!.getElevation(pointCenter)
        return elevationFuture

    }

    /**
     * Asynchronously converts the current AbsoluteViewpointType instance into an Absolute Camera airplane or LookAt instance.
     *
     * @param view - The scene view used for the view size and the ground elevation.
     */
    suspend fun GetAbsoluteViewpointAsync(view: SceneView?): EarthViewpoint? {
        if (view == null) throw NullPointerException("sceneView")
        var result = this

        // Get the size of the view.
        val w = view.measuredWidth.toDouble()
        val h = view.measuredHeight.toDouble()

        var extent = result.mTargetGeometry!!.extent

        // Work with the extent in WGS84.
        if (extent.spatialReference != SpatialReference.wgs84()) {
            extent = GeometryEngine.projectOrNull(extent, SpatialReference.wgs84()) as Envelope
        }
        val pointCenter = extent.center

        // If this is an absolute altitude viewpoint, no need to extract ground altitude
        if (mEarthAltitudeMode == EarthAltitudeMode.Absolute) return null

        // Scene null, then return
        if (view.scene == null || view.scene?.baseSurface == null) return null
        // An exception while sampling makes the whole method return null, whereas a failed Result
        // counts as ground level 0.
        val groundAltitude: Double = try {
            val elevation = view.scene!!.baseSurface!!.getElevation(pointCenter)
            val viewpointBottomAltitude = elevation.getOrNull()
            if(viewpointBottomAltitude == null) 0.0 else viewpointBottomAltitude
        } catch (e: Exception) {
            return null
        }

        // The final altitude is ground elevation plus the center's own z, so RelativeToGround and
        // ClampToGround both act as offsets from the ground here.
        val altitude: Double = (pointCenter.z ?: 0.0)
        try {
            // Any exception in this block is swallowed and ends in null.
            if ((result.mAGEViewpointType == EarthViewpointType.Camera)) {
                val vpWithProperAltitude = Point(pointCenter.x, pointCenter.y, groundAltitude + altitude)
                return EarthViewpoint(vpWithProperAltitude, mRange, mHeading, mTilt, mRoll, EarthViewpointType.Camera, EarthAltitudeMode.Absolute)
            } else {
                var range = mRange
                var heading = mHeading
                var tilt : Double = mTilt
                val roll = mRoll
                val pointExtent = Envelope(pointCenter, 0.0001, 0.0001)
                // A range of 0 means none was given, so it is derived from a 0.0001° square
                // around the center. At the equator this comes to about 21 m.
                if (range == 0.0) {
                    // Unlike GetApproximateViewpoint, this derived range is not cut to 30%.
                    range = CalculateRange(pointExtent.extent, mTilt, w, h)
                    if (range >= MAX_TILT_RANGE) {
                        tilt = 0.0
                    }
                }

                val arcAngle: Double
                val offsetHeight: Double
                // The offset applies only for positive tilt, whatever the heading. zMax!! throws
                // when the extent has no z, and the outer catch turns that into null.
                if (tilt > 0) {
                    val theta: Double = (90.0 - tilt) * RADIANS_PER_DEGREE
                    offsetHeight = Math.sin(theta) * range
                    val offsetDistance = Math.cos(theta) * range
                    arcAngle = offsetDistance / (2.0 * Math.PI * (extent.extent.zMax!! + EARTH_RADIUS)) * 360
                } else {
                    offsetHeight = 0.0
                    arcAngle = 0.0
                }
                // The altitude stacks the offset height, center z and ground elevation.
                val vpWithProperAltitude = Point(pointCenter.x, pointCenter.y - arcAngle, offsetHeight + altitude + groundAltitude, pointCenter.spatialReference);
                return EarthViewpoint(vpWithProperAltitude, range, heading, tilt, roll, EarthViewpointType.LookAt, EarthAltitudeMode.Absolute)
            }
        } catch (ex: Exception) {
        }
        return null
    }

}
