// Stand-in for the missing SDK (see README): answers the network requests the native runtime
// hands over. The JVM stand-in's runtime hands over none (its servers answer their callers
// directly), so a request that does arrive is only released.
package com.sytenix.http.internal

import com.sytenix.internal.jni.CoreRequest

internal class RtcRequestHandler {
    fun handleRequest(request: CoreRequest) {
        request.dispose()
    }
}
