// Stand-in for a missing part of the SDK (see README): public views of core containers. Core
// containers here hold public objects (see CoreElement), so the views convert nothing.
package com.sytenix.internal.collections

import com.sytenix.internal.jni.CoreArray
import com.sytenix.internal.jni.CoreDictionary
import com.sytenix.internal.jni.CoreVector

public fun <K, V> CoreDictionary.convertToPublic(
    converter: JsonNullElementConverter? = null
): MutableDictionaryImpl<K, V> = MutableDictionaryImpl(this, converter)

internal fun <E : Any> CoreVector.convertToPublic(): MutableListImpl<E> = MutableListImpl(this)

/** A list of [size] nulls (the empty cache of MutableListImpl). */
internal fun <E> mutableListOfNull(size: Int): MutableList<E?> = MutableList(size) { null }

@Suppress("UNCHECKED_CAST")
public fun <E> CoreArray.convertToPublic(): List<E> = values as List<E>
