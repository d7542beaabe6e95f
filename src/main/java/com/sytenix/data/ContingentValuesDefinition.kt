package com.sytenix.data

import com.sytenix.Loadable
import com.sytenix.LoadableImplWithCore
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreContingentValuesDefinition
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A definition of a set of contingent values groups that exists in a Geodatabase.
 */
public class ContingentValuesDefinition internal constructor(
    coreContingentValuesDefinition: CoreContingentValuesDefinition
) : Loadable by LoadableImplWithCore(
    coreContingentValuesDefinition
) {
    /**
     * The same core object backs the Loadable delegate and fieldGroups, so load state and field
     * groups come from one source.
     */
    internal val coreContingentValuesDefinition: CoreContingentValuesDefinition =
        coreContingentValuesDefinition

    /**
     * The field groups of the contingent values in the geodatabase.
     */
    public val fieldGroups: List<FieldGroup>
        get() = coreContingentValuesDefinition.fieldGroups.convertToPublic()

    /**
     * WrappingFactory passes only the core object, so this wrapper has no cache flag, unlike
     * ContingentRangeValue.
     */
    public object Factory :
        WrappingFactory<CoreContingentValuesDefinition, ContingentValuesDefinition>(
            { ContingentValuesDefinition(it) }
        )
}
