/*
 * Function object that ignores its Int argument and always returns 800.
 */
package com.esri.earth.main

import kotlin.jvm.internal.Lambda

internal object NavigationDrawerSpeed800Alt : Lambda<Int>(1), (Int) -> Int {
    override fun invoke(p1: Int): Int = 800
}
