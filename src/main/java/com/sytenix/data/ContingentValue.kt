package com.sytenix.data

import com.sytenix.internal.jni.CoreContingentValue

/**
 * Abstract base class for a contingent value.
 */
public sealed class ContingentValue internal constructor(internal val coreContingentValue: CoreContingentValue) {
    /**
     * The contingent value type.
     */
    internal val objectType: com.sytenix.data.ContingentValueType
        get() = com.sytenix.data.ContingentValueType.Factory.convertToPublic(coreContingentValue.objectType)

    /**
     * The constructor is internal, so code outside the module gets instances through this Factory
     * rather than by constructing them.
     */
    public object Factory : ContingentValueFactory()
}
