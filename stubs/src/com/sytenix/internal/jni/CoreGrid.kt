// Stand-in for the missing SDK runtime: the plain base of grids.
package com.sytenix.internal.jni

public open class CoreGrid
