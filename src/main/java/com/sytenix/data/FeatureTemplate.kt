package com.sytenix.data

import com.sytenix.internal.collections.MutableDictionaryImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreFeatureTemplate
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Name, description and drawing tool are read from the core template on every call. Prototype
 * attributes are converted once and then kept.
 */
public class FeatureTemplate internal constructor(internal val coreFeatureTemplate: CoreFeatureTemplate) {

    /**
     * Wraps core templates into FeatureTemplate instances for the public API.
     */
    public object Factory : WrappingFactory<CoreFeatureTemplate, FeatureTemplate>(
        ::FeatureTemplate
    )

    /**
     * A textual description of the template.
     */
    public fun getDescription(): String {
        return coreFeatureTemplate.getDescription()
    }

    /**
     * The type of drawing gesture used to define a new feature's geometry.
     */
    public val drawingTool: DrawingTool
        get() = DrawingTool.Factory.convertToPublic(coreFeatureTemplate.getDrawingTool())

    /**
     * The name of the template.
     */
    public fun getName(): String {
        return coreFeatureTemplate.getName()
    }

    /**
     * Set on the first read of prototypeAttributes. Later reads return this same map instead of
     * converting again.
     */
    private var _prototypeAttributes: MutableDictionaryImpl<String, Any?>? = null

    /**
     * The preset attribute values.
     *
     * The values can be:
     * - Numerical value
     * - String
     * - `java.time.LocalDate` value
     * - `java.time.LocalTime` value
     * - `java.time.OffsetDateTime` value
     * - [ArcGISDate]
     * - Polygon geometry
     * - Polyline geometry
     * - Point geometry
     * - Multipoint geometry
     * - Envelope geometry
     */
    public val prototypeAttributes: Map<String, Any?>
        get() = _prototypeAttributes ?: convertToPublic(coreFeatureTemplate.getPrototypeAttributes()).also {
            _prototypeAttributes = it
        }
}
