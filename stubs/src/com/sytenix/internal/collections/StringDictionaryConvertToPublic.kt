// Stand-in for a missing part of the SDK: the public view of a core dictionary of text keys and values.
package com.sytenix.internal.collections

import com.sytenix.internal.jni.CoreStringDictionary

public fun CoreStringDictionary.convertToPublic(): MutableDictionaryImpl<String, String> = MutableDictionaryImpl(dictionary, null)
