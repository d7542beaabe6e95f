package com.sytenix.mapping.labeling

import com.sytenix.arcade.ArcadeExpression
import com.sytenix.internal.collections.JsonNullElementConverter
import com.sytenix.internal.collections.MutableDictionaryImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreLabelAngle
import com.sytenix.internal.wrapping.WrappingFactory
import com.sytenix.io.JsonSerializable
import com.sytenix.io.JsonSerializableImpl

/**
 * A data structure used to define label rotation angle.
 */
public class LabelAngle internal constructor(
    internal val coreLabelAngle: CoreLabelAngle
) : JsonSerializable by JsonSerializableImpl(coreLabelAngle) {

    /**
     * Creates an instance of [LabelAngle].
     *
     * @param arcadeExpression The arcade expression used to define the label angle.
     * @param rotationType The [LabelAngleRotationType] of the angle rotation.
     */
    public constructor(
        arcadeExpression: ArcadeExpression,
        rotationType: LabelAngleRotationType = LabelAngleRotationType.Automatic
    ) : this(
        CoreLabelAngle(arcadeExpression.coreArcadeExpression, rotationType.coreLabelAngleRotationType)
    )

    /**
     * The Arcade expression used to define the label angle.
     */
    public var angleExpression: ArcadeExpression
        get() = _angleExpression ?: ArcadeExpression.Factory.convertToPublic(coreLabelAngle.angleExpression)!!.also {
            // Caches the wrapper so repeated reads return the same ArcadeExpression instance
            // instead of converting the core value each time.
            _angleExpression = it
        }
        @Suppress("unused")
        set(value) {
            // The cache is updated together with the core value so the getter never returns a
            // wrapper for a previous expression.
            _angleExpression = value
            coreLabelAngle.angleExpression = value.coreArcadeExpression
        }
    private var _angleExpression: ArcadeExpression? = null

    /**
     * The [LabelAngleRotationType] used to apply the angle rotation to the label.
     */
    public var rotationType: LabelAngleRotationType
        get() = LabelAngleRotationType.Factory.convertToPublic(coreLabelAngle.rotationType)
        @Suppress("unused")
        set(value) {
            // Rotation type is not cached; the getter converts the core value on every read, so it
            // always reflects the core object.
            coreLabelAngle.rotationType = value.coreLabelAngleRotationType
        }

    /**
     * Preserves any unknown JSON values, unknownJSON, as a dictionary.
     */
    @Suppress("Unused")
    internal val unknownJson: Map<String, Any?>
        get() = _unknownJson ?: coreLabelAngle.unknownJSON
            .convertToPublic(JsonNullElementConverter()).also {
                // The converted dictionary is cached after the first read, so later reads return
                // the same map instance.
                _unknownJson = it
            }
    private var _unknownJson: MutableDictionaryImpl<String, Any?>? = null

    /**
     * Preserves any unsupported JSON values, unsupportedJSON, as a dictionary.
     */
    @Suppress("Unused")
    internal val unsupportedJson: Map<String, Any?>
        get() = _unsupportedJson ?: coreLabelAngle.unsupportedJSON
            .convertToPublic(JsonNullElementConverter()).also {
                // Cached the same way as the unknown JSON map; the core dictionary is converted
                // only once per instance.
                _unsupportedJson = it
            }
    private var _unsupportedJson: MutableDictionaryImpl<String, Any?>? = null

    @Suppress("unused", "VoidFunction", "RedundantVisibilityModifier")
    public companion object {

        /**
         * Parses a JSON string specifying the LabelAngle, and returns the corresponding LabelAngle object.
         * Returns null if the JSON cannot be parsed, or represents an invalid structure of the object.
         *
         * @param json JSON string to be used in constructing the LabelAngle object.
         * @return LabelAngle or null if the JSON cannot be parsed.
         */
        public fun fromJsonOrNull(json: String): LabelAngle? {
            // Any Throwable from parsing or wrapping is turned into null, so malformed JSON never
            // reaches the caller as an exception.
            return try {
                Factory.convertToPublic(CoreLabelAngle.fromJSON(json))
            } catch (e: Throwable) {
                null
            }
        }
    }

    /**
     * @return [LabelAngle]
     * @suppress
     */
    public fun clone(): LabelAngle = Factory.convertToPublic(coreLabelAngle.clone())!!

    /**
     * Creates the public wrapper around a core object; clone and fromJsonOrNull both go through
     * it.
     */
    internal object Factory : WrappingFactory<CoreLabelAngle, LabelAngle>(
        { LabelAngle(it) }
    )
}
