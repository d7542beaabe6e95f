package com.sytenix.data

import com.sytenix.internal.collections.JsonNullElementConverter
import com.sytenix.internal.collections.MutableDictionaryImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreDomain
import com.sytenix.io.JsonSerializable
import com.sytenix.io.JsonSerializableImpl

/**
 * Abstract base class for domain that can be applied to a feature layer or table field to constrain its
 * attribute values.
 */
public sealed class Domain constructor(
    internal val coreDomain: CoreDomain
) : JsonSerializable by JsonSerializableImpl(coreDomain) {

    /**
     * The [FieldType] of the domain.
     */
    public val fieldType: FieldType
        get() = FieldType.Factory.convertToPublic(coreDomain.fieldType)

    /**
     * The name of the domain.
     */
    public val name: String
        get() = coreDomain.name

    /**
     * The [DomainType] of the domain.
     */
    internal val objectType: DomainType
        get() = DomainType.Factory.convertToPublic(coreDomain.objectType)

    private var _unknownJson: MutableDictionaryImpl<String, Any>? = null

    /**
     * A map containing the JSON fields associated with this service domain that are unknown to the SDK.
     */
    internal val unknownJson: Map<String, Any>
        get() {
            // Converted once with JsonNullElementConverter, then reused on later reads.
            if (_unknownJson != null) return _unknownJson!!
            val unknownJSON = coreDomain.unknownJSON
            val unknownJSONMap =
                unknownJSON.convertToPublic<String, Any>(JsonNullElementConverter())
            _unknownJson = unknownJSONMap
            return _unknownJson!!
        }

    private var _unsupportedJson: MutableDictionaryImpl<String, Any>? = null

    /**
     * A map containing the JSON fields of the service domain associated with this service domain
     * that the SDK knows about but doesn't support yet.
     */
    internal val unsupportedJson: Map<String, Any>
        get() {
            // Same first-read caching and converter as unknownJson.
            if (_unsupportedJson != null) return _unsupportedJson!!
            val unsupportedJSON = coreDomain.unsupportedJSON
            val unsupportedJSONMap =
                unsupportedJSON.convertToPublic<String, Any>(JsonNullElementConverter())
            _unsupportedJson = unsupportedJSONMap
            return _unsupportedJson!!
        }

    /**
     * Returns true if the user defined object is equal to this Domain.
     */
    override fun equals(other: Any?): Boolean {
        // Equality is decided by the core domains alone, so two wrappers around equal core domains
        // compare equal.
        if (other == null || other !is Domain) return false
        return coreDomain.equals(other.coreDomain)
    }

    /**
     * Returns the hash code for the Domain.
     */
    override fun hashCode(): Int {
        // Derived from the core object, as equals is, so equal domains also produce equal hash
        // codes.
        return coreDomain.hash().toInt()
    }

    public companion object {
        /**
         * Create a Domain from the JSON text.
         *
         * @return a new Domain created from the JSON text, or null if it could not be created
         */
        public fun fromJsonOrNull(json: String): Domain? {
            // Stays null unless both parsing and conversion succeed. Every Throwable from either
            // step is swallowed, so a null result does not say which step failed.
            var domain: Domain? = null
            try {
                domain = Factory.convertToPublic(CoreDomain.fromJSON(json))
            } catch (e: Throwable) {
                // json is invalid
            }
            return domain
        }
    }

    public object Factory : DomainFactory()
}
