// Stand-in for the missing SDK's native runtime (see README): a core object that writes itself
// as JSON.
package com.sytenix.internal.jni

public interface CoreJSONSerializable {
    public fun toJSON(): String
}
