// Stand-in for a missing part of the SDK (see README): core containers made from public values.
package com.sytenix.internal.platformextensions

import com.sytenix.internal.jni.CoreElementType
import com.sytenix.internal.jni.CoreVector
import com.sytenix.internal.jni.JvmCoreVector

public fun <E> createCoreVector(values: Iterable<E>, type: CoreElementType): CoreVector =
    JvmCoreVector.of(values, type)
