package com.sytenix.io

import com.sytenix.internal.jni.CoreJSONSerializable

/**
 * This class is the shell wrapper implementation for the JsonSerializable interface.
 */
internal class JsonSerializableImpl(internal val coreJsonSerializable: CoreJSONSerializable) :
    JsonSerializable {

    /**
     * Each call asks the core object again; nothing is cached here.
     */
    override fun toJson(): String {
        return coreJsonSerializable.toJSON()
    }

}
