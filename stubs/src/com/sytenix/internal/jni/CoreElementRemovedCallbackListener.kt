// Stand-in for the missing SDK's native runtime (see README).
package com.sytenix.internal.jni

public fun interface CoreElementRemovedCallbackListener {
    public fun elementRemoved(index: Long, element: CoreElement)
}
