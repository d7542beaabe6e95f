package com.sytenix.tasks.networkanalysis

import com.sytenix.internal.collections.MutableDictionaryImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreRestrictionAttribute
import com.sytenix.internal.wrapping.WrappingFactory

/** A restriction attribute used in fetching travel modes (transportation modes with access to road networks). */
public class RestrictionAttribute internal constructor(
    internal val coreRestrictionAttribute: CoreRestrictionAttribute
) {
    /**
     * Filled on the first read of parameterValues and reused after that, so every later read
     * returns the same map instance instead of converting again.
     */
    private var _parameterValues: MutableDictionaryImpl<String, Any>? = null
    /** The dictionary containing all parameter values for the restriction attribute. */
    public val parameterValues: Map<String, Any>
        get() = _parameterValues ?: coreRestrictionAttribute.parameterValues.convertToPublic().also { _parameterValues = it }
    
    /** The name of the parameter that controls the usage of the restriction. */
    public val restrictionUsageParameterName: String
        get() = coreRestrictionAttribute.restrictionUsageParameterName
    
    /**
     * Creates the public wrapper for a core restriction attribute.
     */
    internal object Factory : WrappingFactory<CoreRestrictionAttribute, RestrictionAttribute>({ restrictionAttribute -> RestrictionAttribute(restrictionAttribute) })
}
