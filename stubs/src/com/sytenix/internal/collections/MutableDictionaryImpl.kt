// Stand-in for a missing part of the SDK (see README): the public map over a CoreDictionary.
// Reads and writes go to the core dictionary's map.
package com.sytenix.internal.collections

import com.sytenix.internal.jni.CoreDictionary

@Suppress("UNCHECKED_CAST")
public class MutableDictionaryImpl<K, V>(
    internal val coreDictionary: CoreDictionary,
    private val converter: JsonNullElementConverter? = null
) : AbstractMutableMap<K, V>() {

    override fun put(key: K, value: V): V? =
        coreDictionary.map.put(key, converter?.toCore(value) ?: value) as V?

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = (coreDictionary.map as MutableMap<K, V>).entries
}
