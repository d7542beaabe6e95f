// Stand-in for the missing SDK's native runtime: the runtime side of the authentication manager (no native state).
package com.sytenix.internal.jni

public class CoreAuthenticationManager
