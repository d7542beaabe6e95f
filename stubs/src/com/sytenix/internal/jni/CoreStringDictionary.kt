// Stand-in for the missing SDK runtime: a dictionary of text keys and values (e.g. a WMTS layer's custom parameters).
package com.sytenix.internal.jni

public class CoreStringDictionary(public val dictionary: CoreDictionary = CoreDictionary())
