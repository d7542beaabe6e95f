package com.sytenix.data

import com.sytenix.internal.jni.CoreDomainDescription

/**
 * Abstract base class for the description of a domain. This contains basic properties for a domain that can be
 * used to create new domains.
 */
public sealed class DomainDescription internal constructor(
    internal val coreDomainDescription: CoreDomainDescription
) {

    /**
     * The field type.
     */
    public var fieldType: FieldType
        get() = FieldType.Factory.convertToPublic(coreDomainDescription.fieldType)
        set(value) {
            // Getters read from the core description and setters write straight to it, so no local
            // copy needs keeping in sync.
            coreDomainDescription.fieldType = value.coreFieldType
        }

    /**
     * The domain name.
     */
    public var name: String
        get() = coreDomainDescription.name
        set(value) {
            coreDomainDescription.name = value
        }

    /**
     * The type of domain.
     */
    internal val objectType: DomainDescriptionType
        get() = DomainDescriptionType.Factory.convertToPublic(coreDomainDescription.objectType)

    /**
     * The constructor is internal, so instances come from this Factory or from subclasses in this
     * module.
     */
    public object Factory : DomainDescriptionFactory()
}
