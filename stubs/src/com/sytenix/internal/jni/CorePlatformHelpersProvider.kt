// Stand-in for the missing SDK's native runtime (see README): the platform services the native
// runtime would call back into; the JVM stand-in needs none.
package com.sytenix.internal.jni

public class CorePlatformHelpersProvider
