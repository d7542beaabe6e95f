package com.sytenix.data

import com.sytenix.internal.collections.MutableDictionaryImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.coreextensions.convertToPublic as convertElementToPublic
import com.sytenix.internal.jni.CoreFeatureType
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Name and templates are read from the core type on every access. Domains and id are converted
 * once and then kept.
 */
public class FeatureType internal constructor(internal val coreFeatureType: CoreFeatureType) {

    public object Factory : WrappingFactory<CoreFeatureType, FeatureType>(::FeatureType)

    /**
     * Set on the first read, so domains returns the same map instance each time. Templates, by
     * contrast, are rebuilt on each read.
     */
    private var _domains: MutableDictionaryImpl<String, Domain>? = null

    /**
     * The list of domains defined for the feature type.
     */
    public val domains: Map<String, Domain>
        get() = _domains ?: convertToPublic(coreFeatureType.getDomains()).also {
            _domains = it
        }

    /**
     * Set on the first read. The getter throws if the core id converts to null, so callers never
     * see a null id.
     */
    private var _id: Any? = null

    /**
     * The identification number (or key) of the feature type.
     *
     * [Any]? is one of the following types:
     * - Short (i.e int16)
     * - Int (i.e int32)
     * - Long (i.e int64)
     */
    public val id: Any
        get() = _id ?: coreFeatureType.getId().convertElementToPublic()!!.also { _id = it }

    /**
     * The name of the feature type.
     */
    public val name: String
        get() = coreFeatureType.getName()

    /**
     * The templates defined for the feature type.
     */
    public val templates: List<FeatureTemplate>
        get() = coreFeatureType.getTemplates().convertToPublic()
}
