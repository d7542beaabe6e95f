// Stand-in for the missing SDK (see README): the platform services handed to the runtime.
package com.sytenix

import com.sytenix.internal.jni.CorePlatformHelpersProvider

internal object PlatformHelpersProvider {
    val corePlatformHelpersProvider: CorePlatformHelpersProvider = CorePlatformHelpersProvider()
}
