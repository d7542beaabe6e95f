package com.sytenix.data

import com.sytenix.internal.jni.CoreFieldDescription
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Describes a field that can be used to construct fields of a table description.
 */
public class FieldDescription internal constructor(internal val coreFieldDescription: CoreFieldDescription) {

    /**
     * Only name and type are set here. The remaining properties are changed afterwards through the
     * setters below.
     */
    public constructor(name: String, fieldType: FieldType)
            : this(CoreFieldDescription(name, fieldType.coreFieldType))

    /**
     * Unlike some wrappers here, this factory yields a nullable FieldDescription.
     */
    public object Factory : WrappingFactory<CoreFieldDescription, FieldDescription?>(
        ::FieldDescription)

    /**
     * The field alias.
     * Typically, this is a more easily read name than the real field name.
     * Depending on the backend, field names could be cryptically created and
     * are not useful to display.
     */
    public var alias: String
        get() = coreFieldDescription.alias
        set(value) {
            // The wrapper keeps no state of its own. Every setter writes straight through to the
            // core description.
            coreFieldDescription.alias = value
        }

    /**
     * The name of the domain that specifies the composition of domain values of this field.
     */
    public var domainName: String
        get() = coreFieldDescription.domainName
        set(value) {
            coreFieldDescription.domainName = value
        }

    /**
     * Whether values for this field can be edited (i.e. updated by the user).
     * Certain fields are meant to be read-only (e.g. a field defining the object ID of a feature).
     * Even though the underlying geodatabase may allow edits, client applications can use this to
     * ensure that the field is not editable on a client. Attempting to edit a field that is
     * defined as not editable here will throw an exception.
     */
    public var editable: Boolean
        get() = coreFieldDescription.editable
        set(value) {
            coreFieldDescription.editable = value
        }

    /**
     * The field type (e.g. DOUBLE, INTEGER, etc.).
     */
    public var fieldType: FieldType
        get() = FieldType.Factory.convertToPublic(coreFieldDescription.fieldType)
        set(value) {
            // Only the core type is stored. Each read converts it back through FieldType.Factory.
            coreFieldDescription.fieldType = value.coreFieldType
        }

    /**
     * The length of the field in bytes. Only applies to TEXT fields.
     */
    public var length: Int
        get() = coreFieldDescription.length
        set(value) {
            // Passed through unchanged, with no range check here. Per the property doc, the length
            // only matters for TEXT fields.
            coreFieldDescription.length = value
        }

    /**
     * The field name.
     */
    public var name: String
        get() = coreFieldDescription.name
        set(value) {
            coreFieldDescription.name = value
        }

    /**
     * Whether the field can contain Null.
     */
    public var nullable: Boolean
        get() = coreFieldDescription.nullable
        set(value) {
            coreFieldDescription.nullable = value
        }

}
