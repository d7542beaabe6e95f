package com.sytenix.utilitynetworks

import com.sytenix.data.ArcGISFeature
import com.sytenix.internal.jni.CoreUtilityAssociationResult
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Result of an association feature search in a utility network.
 */
public class UtilityAssociationResult internal constructor(internal val coreUtilityAssociationResult: CoreUtilityAssociationResult) {

    /** Returns associated feature. */
    private var _associatedFeature: ArcGISFeature? = null
    /**
     * Converted on first read and then cached, so later reads return the same instance. The !!
     * throws NullPointerException if the conversion yields null.
     */
    public val associatedFeature: ArcGISFeature
        get() =
            _associatedFeature ?: run {
                return ArcGISFeature.Factory.convertToPublic(coreUtilityAssociationResult.associatedFeature)!!.also {
                    _associatedFeature = it
                }
            }

    /** Returns utility association that connects the network feature and the feature. */
    private var _association: UtilityAssociation? = null
    /**
     * Cached after the first read, like associatedFeature; a null conversion throws
     * NullPointerException through the !!.
     */
    public val association: UtilityAssociation
        get() =
            _association ?: run {
                return UtilityAssociation.Factory.convertToPublic(coreUtilityAssociationResult.association)!!.also {
                    _association = it
                }
            }

    /**
     * Gets the title of the feature that was retrieved by a query.
     */
    public val title: String
        get() = coreUtilityAssociationResult.title

    /**
     * Wraps core results into public ones; this is the only way callers get an instance, because
     * the constructor is internal.
     */
    internal object Factory :
        WrappingFactory<CoreUtilityAssociationResult, UtilityAssociationResult>({ UtilityAssociationResult(it) })
}
