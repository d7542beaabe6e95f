package com.sytenix.data

import com.sytenix.internal.jni.CoreField
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A field corresponds to a field or column in a database table and represents an attribute of a
 * feature.
 */
public class Field internal constructor(internal val coreField: CoreField) {

    public companion object {

        /**
         * Big integer, date-only, time-only and timestamp-offset fields need these creators rather
         * than the public constructor. They take only a name and alias.
         */
        public fun createBigInt(name: String, alias: String): Field {
            return Factory.convertToPublic(CoreField.createBigInt(name, alias))!!
        }

        public fun createDateOnly(name: String, alias: String): Field {
            return Factory.convertToPublic(CoreField.createDateOnly(name, alias))!!
        }

        public fun createTimeOnly(name: String, alias: String): Field {
            return Factory.convertToPublic(CoreField.createTimeOnly(name, alias))!!
        }

        public fun createTimestampOffset(name: String, alias: String): Field {
            return Factory.convertToPublic(CoreField.createTimestampOffset(name, alias))!!
        }

        public fun fromJsonOrNull(json: String): Field? {
            // Any exception from parsing or wrapping becomes null, so malformed JSON and a null
            // conversion look the same to the caller.
            return runCatching { Factory.convertToPublic(CoreField.fromJSON(json)) }.getOrNull()
        }
    }

    /**
     * This factory yields a nullable Field, hence the !! in the creators above. Those creators
     * throw if the core conversion returns null.
     */
    public object Factory : WrappingFactory<CoreField, Field?>(::Field)

    /**
     * Constructs a field with the specified type, name, length, and editable state. To create a Big
     * Integer, Date, Time, or Date Time field, use another field factory function.
     *
     * @param fieldType the field type.
     * @param name The field name.
     * @param alias The field alias.
     * @param length The length.
     * @param domain The domain
     * @param isEditable True if the field is editable.
     * @param isNullable True if the field is allowed null values.
     */
    public constructor(
        fieldType: FieldType,
        name: String,
        alias: String,
        length: Int = 0,
        domain: Domain? = null,
        isEditable: Boolean = true,
        isNullable: Boolean = true
    ): this(
        CoreField(
            fieldType.coreFieldType,
            name,
            alias,
            length,
            domain?.coreDomain,
            isEditable,
            isNullable
        )
    ) {
        /**
         * Keeps the caller's Domain instance, so the domain getter returns it instead of wrapping
         * the core domain again.
         */
        this._domain = domain
    }

    /**
     * The field alias.
     *
     * Typically, this is a more easily read name than the field's name. Depending on the data
     * source, field names can be cryptic and not useful for display purpose.
     */
    public val alias: String
        get() {
            return coreField.getAlias()
        }

    /**
     * Null both before the first read and when the field has no domain. In the second case, every
     * read asks the core field again.
     */
    private var _domain: Domain? = null

    /**
     * The domain. Known subtypes include: CodedValueDomain, RangeDomain (nullable)
     */
    public val domain: Domain?
        get() = _domain ?: Domain.Factory.convertToPublic(coreField.getDomain()).also { _domain = it }

    /**
     * Whether values for this field can be edited (e.g. updated by the user). Certain fields are
     * meant to be read-only (e.g. a field defining the object ID of a feature). Even though the
     * underlying geodatabase may allow edits, client applications can use this to ensure that the
     * field is not editable on a client. Attempting to edit a field that is defined as not
     * editable here will throw an exception.
     */
    public val editable: Boolean
        get() {
            return coreField.getEditable()
        }

    /**
     * The field data type (e.g. DOUBLE, INTEGER, etc.).
     */
    public val fieldType: FieldType
        get() {
            return FieldType.Factory.convertToPublic(coreField.getFieldType())
        }

    /**
     * The field length in bytes. Applicable to TEXT fields only.
     */
    public val length: Int
        get() {
            return coreField.getLength()
        }

    /**
     * The field name.
     */
    public val name: String
        get() {
            return coreField.getName()
        }

    /**
     * Whether the field can contain null values . When false, attempting to save a feature to the
     * table with a field value set as Null will raise an error. This value is only applicable (and
     * generally only set to false) when working with geodatabases and feature tables directly.
     */
    public val nullable: Boolean
        get() {
            return coreField.getNullable()
        }

    /**
     * The JSON representation of the Field.
     */
    public fun toJson(): String {
        return coreField.toJSON()
    }
}
