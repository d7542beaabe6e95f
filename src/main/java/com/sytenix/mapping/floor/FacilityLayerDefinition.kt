package com.sytenix.mapping.floor

import com.sytenix.internal.collections.JsonNullElementConverter
import com.sytenix.internal.collections.MutableDictionaryImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreFacilityLayerDefinition
import com.sytenix.internal.wrapping.WrappingFactory
import com.sytenix.io.JsonSerializable
import com.sytenix.io.JsonSerializableImpl

/**
 * A floor aware layer definition represents a set of properties describing the identification of facilities
 * associated with this floor aware layer.
 */
public class FacilityLayerDefinition internal constructor(internal val coreFacilityLayerDefinition: CoreFacilityLayerDefinition) : JsonSerializable by JsonSerializableImpl(coreFacilityLayerDefinition) {

    /**
     * Factory for making [FacilityLayerDefinition] instances.
     */
    public object Factory : WrappingFactory<CoreFacilityLayerDefinition, FacilityLayerDefinition>(::FacilityLayerDefinition)

    /**
     * Creates a floor aware facility layer definition object.
     *
     * @param layerId ID of the layer identifying facility for the floor aware layer.
     * @param facilityIdField Field name in the facility for the assigned facility ID.
     * @param nameField Field name in the facility that provides the facility name.
     * @param siteIdField Field name in the facility that the facility is associated with.
     */
    public constructor(layerId: String, facilityIdField: String, nameField: String, siteIdField: String) : this(
        CoreFacilityLayerDefinition(layerId, facilityIdField, nameField, siteIdField)
    )

    /**
     * The facility ID field.
     */
    public val facilityIdField: String
        get() = coreFacilityLayerDefinition.facilityIdField

    /**
     * The layer ID.
     */
    public val layerId: String
        get() = coreFacilityLayerDefinition.layerId

    /**
     * The name field.
     */
    public val nameField: String
        get() = coreFacilityLayerDefinition.nameField

    /**
     * The site ID field.
     */
    public val siteIdField: String
        get() = coreFacilityLayerDefinition.siteIdField

    /**
     * Left uninitialised until unknownJson is first read. lateinit lets the getter test
     * ::_unknownJson.isInitialized instead of holding a nullable field.
     */
    private lateinit var _unknownJson: MutableDictionaryImpl<String, Any>

    /**
     * The unknown JSON dictionary. This contains the content of the JSON object that is not recognized
     * by the class. For example, when an instance of an [FacilityLayerDefinition]
     * is created from JSON, this JSON object contains the subset of the original JSON
     * that was not parsed.
     *
     * Allows modifications of the dictionary associated with this instance of a [FacilityLayerDefinition].
     *
     * Supported values: `String, Double, Int, Boolean and null`
     */
    internal val unknownJson: MutableMap<String, Any>
        get() {
            // Converted once from the core dictionary, then reused.
            return if (::_unknownJson.isInitialized) {
                // Every read returns the same dictionary instance, so edits made through one read
                // are visible through later reads of this wrapper.
                _unknownJson
            } else {
                // Conversion from the core dictionary happens only once per wrapper. Changes to
                // the core dictionary after this point are not read again through this property.
                _unknownJson = coreFacilityLayerDefinition.unknownJSON.convertToPublic(JsonNullElementConverter())
                _unknownJson
            }
        }

    /**
     * Same first-read pattern as _unknownJson. It is filled only when unsupportedJson is first
     * accessed.
     */
    private lateinit var _unsupportedJson: MutableDictionaryImpl<String, Any>
    /**
     * The unsupported JSON dictionary. This JSON object contains the subset of the JSON representation,
     * which has been parsed, but contains elements that aren't yet tracked by individual an instance of an [FacilityLayerDefinition].
     * When saving the json representation of an instance of an [FacilityLayerDefinition],
     * the unsupported JSON dictionary is written out to JSON as well.
     *
     * Supported values: `String, Double, Int, Boolean and null`
     */
    internal val unsupportedJson: MutableMap<String, Any>
        get() {
            // Converted once from the core dictionary, then reused.
            return if (::_unsupportedJson.isInitialized) {
                _unsupportedJson
            } else {
                // Converted at most once per wrapper. Later reads return this instance rather than
                // converting the core dictionary again.
                _unsupportedJson = coreFacilityLayerDefinition.unsupportedJSON.convertToPublic(JsonNullElementConverter())
                _unsupportedJson
            }
        }

    /**
     * fromJsonOrNull catches any exception thrown while parsing or wrapping and returns null.
     * Malformed JSON and a conversion failure therefore look the same to the caller, and the cause
     * is dropped.
     */
    public companion object {
        /**
         * Converts a JSON string into an [FacilityLayerDefinition].
         *
         * @param json the JSON string that represents an Facility Layer Definition object.
         * @return A [FacilityLayerDefinition] or `null` if the JSON string is invalid.
         */
        public fun fromJsonOrNull(json: String): FacilityLayerDefinition? = runCatching { Factory.convertToPublic(CoreFacilityLayerDefinition.fromJSON(json)) }.getOrNull()
    }
}
