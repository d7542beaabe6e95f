// Stand-in for the missing SDK's native runtime (see README).
package com.sytenix.internal.jni

public fun interface CoreElementAddedCallbackListener {
    public fun elementAdded(index: Long, element: CoreElement)
}
