// Stand-in for the missing SDK's native runtime (see README): an asynchronous core call. The
// work runs when CoreTaskWrapper.await asks for it, and gives its result as a CoreElement.
package com.sytenix.internal.jni

public class CoreTask(private val work: () -> CoreElement) {
    public fun run(): CoreElement = work()
}
