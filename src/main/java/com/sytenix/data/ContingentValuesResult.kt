/*
 * Wraps a core contingent values result and exposes its values in two ways: grouped by field group
 * name, and as one flat list. The grouped map is converted once and cached on the instance. The
 * flat list is converted again from the core object on every read.
 */
package com.sytenix.data

import com.sytenix.internal.collections.ListImpl
import com.sytenix.internal.collections.MutableDictionaryImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreContingentValuesResult
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * The result of calculating contingent values.
 */
public class ContingentValuesResult internal constructor(
    coreContingentValuesResult: CoreContingentValuesResult
) {
    internal val coreContingentValuesResult = coreContingentValuesResult

    private var _byFieldGroup : MutableDictionaryImpl<String, ListImpl<ContingentValue>>? = null
    /**
     * The contingent values organized by field group name.
     */
    public val byFieldGroup : Map<String, List<ContingentValue>>
        get() {
            // After the first read the cached map is returned without consulting the core object
            // again.
            if (_byFieldGroup != null) return _byFieldGroup!!
            val contingentValuesByFieldGroup = coreContingentValuesResult.contingentValuesByFieldGroup
            val contingentValuesByFieldGroupMap = contingentValuesByFieldGroup.convertToPublic<String, ListImpl<ContingentValue>>()
            _byFieldGroup = contingentValuesByFieldGroupMap
            return _byFieldGroup!!
        }

    /**
     * The contingent values organized in a flat list.
     */
    public val allGroups: List<ContingentValue>
        get() = coreContingentValuesResult.contingentValuesAllGroups.convertToPublic()

    /**
     * The lambda builds a new wrapper each time it is called; unlike the ContingentRangeValue
     * factory, it takes no cache flag.
     */
    public object Factory :
        WrappingFactory<CoreContingentValuesResult, ContingentValuesResult>(
            { ContingentValuesResult(it) }
        )
}
