// Stand-in for the missing SDK's native runtime (see README): a core object that loads.
// LoadableImplWithCore runs [loadWork] off the main thread and keeps the status; a core class
// that has something to read or check when loaded overrides it and throws on failure.
package com.sytenix.internal.jni

public interface CoreLoadable {
    public fun loadWork() {}
}
