package com.sytenix.mapping.kml

import com.sytenix.geometry.Point
import com.sytenix.internal.jni.CoreKMLModel
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A KML model def.
 */
public class KmlModel internal constructor(internal val coreKmlModel: CoreKMLModel) :
    KmlGeometry(coreKmlModel) {

    /**
     * Cache for the orientation wrapper. It stays null until the first read, or is set up front by
     * a constructor.
     */
    private var _orientation: KmlOrientation? = null

    /**
     * Defines the rotation of the model about its anchor point.
     */
    public val orientation: KmlOrientation
        get() = _orientation ?: KmlOrientation.Factory.convertToPublic(coreKmlModel.orientation)!!.also {
            _orientation = it
        }

    private var _scale: KmlScale? = null

    /**
     * Defines the scaling to apply along the model's X, Y and Z axes.
     */
    public val scale: KmlScale
        get() = _scale ?: KmlScale.Factory.convertToPublic(coreKmlModel.scale)!!.also {
            _scale = it
        }

    /**
     * The URI of the model.
     */
    public val uri: String
        get() = coreKmlModel.uri

    /**
     * Creates a KMLModel with provided uri, orientation, and scale.
     */
    public constructor(
        uri: String,
        orientation: KmlOrientation = KmlOrientation(0.0, 0.0, 0.0),
        scale: KmlScale = KmlScale(1.0, 1.0, 1.0)
    ) : this(CoreKMLModel(uri, orientation.coreKmlOrientation, scale.coreKmlScale)) {
        // Seeding the caches makes orientation and scale return the very objects passed in, rather
        // than new wrappers over the core values.
        this._orientation = orientation
        this._scale = scale
    }

    public companion object {

        /**
         * Creates a KMLModel with the given uri, KMLAltitudeMode, location, orientation, and scale.
         *
         * @param uri         the uri to the model file.
         * @param geometry    the [Point] where the model should be placed.
         * @param altitudeMode the KMLAltitudeMode of the model.
         * @param orientation the orientation of the model.
         * @param scale       the scale of the model.
         * @return A new instance of [KmlModel], or null if creation fails.
         */
        public fun createOrNull(
            uri: String,
            geometry: Point,
            altitudeMode: KmlAltitudeMode,
            orientation: KmlOrientation = KmlOrientation(0.0, 0.0, 0.0),
            scale: KmlScale = KmlScale(1.0, 1.0, 1.0)
        ): KmlModel? {
            // Defaults are orientation (0, 0, 0) and scale (1, 1, 1). Any Exception from core
            // construction becomes null instead of propagating.
            return try {
                KmlModel(
                    CoreKMLModel(
                        uri,
                        geometry.corePoint,
                        altitudeMode.coreKmlAltitudeMode,
                        orientation.coreKmlOrientation,
                        scale.coreKmlScale
                    )
                ).also {
                    // The caches are seeded here as in the secondary constructor.
                    it._orientation = orientation
                    it._scale = scale
                }
            } catch (e: Exception) {
                null
            }
        }
    }

    internal object Factory : WrappingFactory<CoreKMLModel, KmlModel>(::KmlModel)
}
