// Stand-in for a missing part of the SDK (see README): conversions between core elements and
// public objects. A CoreElement here holds the public object itself (see CoreElement).
package com.sytenix.internal.coreextensions

import com.sytenix.internal.jni.CoreDateTime
import com.sytenix.internal.jni.CoreElement
import com.sytenix.internal.jni.CoreElementType
import java.time.Instant

@Suppress("UNCHECKED_CAST")
public fun <T> CoreElement.convertToPublic(): T = value as T

/** The conversion of a public value to a core element of this type. */
@Suppress("UNUSED_PARAMETER")
public fun <E> CoreElementType.toElementLambda(): (E) -> CoreElement = { CoreElement(it) }

public fun getInstant(coreDateTime: CoreDateTime): Instant = Instant.ofEpochMilli(coreDateTime.epochMilliseconds)
